package com.ixdaria.macroship.hs171g.app;

import com.valdelix.baselibrary.base.BaseApplication;
import com.valdelix.baselibrary.utils.LogUtils;
import com.valdelix.baselibrary.utils.ObjectUtils;
import com.ixdaria.macroship.hs171g.parse.Parse;

public class MyApplication extends BaseApplication {

    public static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onTcpReceiveData(byte[] data) {
        super.onTcpReceiveData(data);
        // 回调tcp接收的数据，并进行解析
        String dataS = ObjectUtils.bytesToHexString(data);
        // 判断数据包头是否正确
        if (dataS.startsWith("5a5f")) {
            // 截取有效数据字符串
            int ldLength = 8;
            // Header bytes 5a 5f start each frame, and count only at a byte boundary (an even hex
            // offset). A frame runs for its declared length, unless another header starts inside
            // it and none where it ends: then it was cut short and is skipped.
            // 遍历所有数据进行解析
            for (int start = 0; start >= 0; ) {
                String aStringS = dataS.substring(start);
                int next = header(aStringS, 4);
                try {
                    // Hex characters 4-5 hold the length byte. The header is 8 hex characters (4
                    // bytes), and a frame spans 4 + dlc bytes. For example, dlc 3 gives 14
                    // characters.
                    int dlc_length = Integer.parseInt(aStringS.substring(ldLength - 4, ldLength - 2), 16);
                    int end = ldLength + dlc_length * 2;
                    int after = header(aStringS, end);
                    if (aStringS.length() >= end && (next < 0 || next >= end
                            || aStringS.length() == end || after == end)) {
                        // Bytes past the declared length, up to the next header, are dropped.
                        next = after;
                        aStringS = aStringS.substring(0, end);
                        byte[] dataH = ObjectUtils.hexStringToByte(aStringS);
                        Parse.sjrc(analysisListener, dataH);
                    } else {
                        LogUtils.i("数据不正常 不解析 " + aStringS +  "\n 完整：" + dataS);
                    }
                } catch (Exception e) {
                    // A frame that fails to parse is skipped, and the next one is still read.
                    e.printStackTrace();
                }
                start = next < 0 ? -1 : start + next;
            }

        }
    }

    /**
     * The first hex offset from {@code from} on where a 5a5f header starts at a byte boundary, or
     * -1.
     */
    private static int header(String hex, int from) {
        int i = hex.indexOf("5a5f", from);
        while (i % 2 == 1) {
            i = hex.indexOf("5a5f", i + 1);
        }
        return i;
    }
}
