/*
 * Splits a received frame into a command byte and a payload, then forwards the payload to a
 * listener under a type constant chosen by that command; a command with no matching case is
 * dropped.
 */
package com.ixdaria.macroship.hs171g.parse;

import com.valdelix.baselibrary.listeners.AnalysisListener;
import com.valdelix.baselibrary.utils.ObjectUtils;

public class Parse {

    public static void sjrc(AnalysisListener commListener,
                            byte[] buffer_data) {
        // value = buffer_data 去掉前4位和后一位
        int value_length = buffer_data.length - 4 - 1;
        // A 10-byte frame gives the 5 bytes at indices 4 to 8; a frame under 5 bytes makes the
        // length negative and the allocation throws.
        byte[] sjbw_data = new byte[value_length];
        System.arraycopy(buffer_data, 4, sjbw_data, 0, sjbw_data.length);
        //包头截取
        byte[] header = {(byte) (buffer_data[3])};
        // Byte 3 holds the command, compared as two hex digits.
        String head = ObjectUtils.bytesToHexString(header);
        switch (head) {
            // A payload of 4 or more bytes sends its first two bytes, a shorter one sends only its
            // first, and an empty one throws.
            case "00":
                // 飞行器电压检测应答
                if (sjbw_data.length >= 4) {
                    if (commListener != null)
                        commListener.data(CB_DATA_TYPE_UPDATE_FLY_INFO_PLANE_V, new byte[]{sjbw_data[0], sjbw_data[1],});
                } else {
                    if (commListener != null)
                        commListener.data(CB_DATA_TYPE_UPDATE_FLY_INFO_PLANE_V, new byte[]{sjbw_data[0],});
                }
                break;
            case "03":
                if (commListener != null)
                    commListener.data(NOTIFY_TYPE_UPDATE_FLY_INFO_03, sjbw_data);
                break;
            case "04":
                if (commListener != null)
                    commListener.data(NOTIFY_TYPE_UPDATE_FLY_INFO_04, sjbw_data);
                break;
            case "0b":
                if (commListener != null)
                    commListener.data(NOTIFY_TYPE_UPDATE_FLY_INFO_0B, sjbw_data);
                break;
        }
    }

    /*
     * 命令类型
     */
    public static final int CB_DATA_TYPE_UPDATE_FLY_INFO_PLANE_V = 0xd7;

    public static final int NOTIFY_TYPE_UPDATE_FLY_INFO_03 = 0xa3;
    public static final int NOTIFY_TYPE_UPDATE_FLY_INFO_04 = 0xa4;
    public static final int NOTIFY_TYPE_UPDATE_FLY_INFO_0B = 0xab;
}
