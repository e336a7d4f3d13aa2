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
            // Header bytes 5a 5f start each frame. Splitting on them removes the header, so it is
            // added back below.
            String dataS_Share = dataS.substring(4);
            String[] data_stringS = dataS_Share.split("5a5f");
            try {
                // 遍历所有数据进行解析
                for (String aStringS : data_stringS) {
                    aStringS = "5a5f" + aStringS;
                    // Hex characters 4-5 hold the length byte. The header is 8 hex characters (4
                    // bytes), and a frame spans 4 + dlc bytes. For example, dlc 3 gives 14
                    // characters.
                    int dlc_length = Integer.parseInt(aStringS.substring(ldLength - 4, ldLength - 2), 16);
                    if (aStringS.length() >= ldLength + dlc_length * 2) {
                        // Bytes past the declared length are dropped.
                        aStringS = aStringS.substring(0, ldLength + dlc_length * 2);
                        byte[] dataH = ObjectUtils.hexStringToByte(aStringS);
                        Parse.sjrc(analysisListener, dataH);
                    } else {
                        LogUtils.i("数据不正常 不解析 " + aStringS +  "\n 完整：" + dataS_Share);
                    }
                }
            } catch (Exception e) {
                // A failure stops parsing the rest of this buffer.
                e.printStackTrace();
            }

        }
    }
}
