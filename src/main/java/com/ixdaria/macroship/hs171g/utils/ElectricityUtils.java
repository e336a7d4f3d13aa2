/*
 * Turns raw byte readings into voltages and maps a voltage onto levels or gear caps using fixed
 * threshold ladders. Every method is static and stateless, so calls need no order. The two plane
 * methods check voltages up to 4.5 against one ladder and anything higher against a second ladder
 * from 7.1 to 8.2.
 */
package com.ixdaria.macroship.hs171g.utils;

public class ElectricityUtils {



    /**
     * Reads the byte as unsigned tenths, so byte 42 gives 4.2 and (byte)-100 gives 156/10 = 15.6,
     * covering 0 to 25.5.
     */
    public static float toFloat(byte data){
        return byteToInt(data)/10f;
    }

    /**
     * Masking with 0xFF drops sign extension, mapping -128..-1 to 128..255.
     */
    private  static int byteToInt(byte b)
    {
        return b & 0xFF;
    }



    // Maps a battery voltage to a level from 1 to 6; 3 is the fallback.
    public static int control(float data){
        // Each tier is a half-open range, so 3.7 fails >=3.8, meets >=3.6 and gives 4.
        if(data>=4){
            return 6;
        }else if (4>data&&data>=3.8f){
            return 5;
        }else if (3.8f>data&&data>=3.6f){
            return 4;
        }else if (3.6f>data&&data>=3.5f){
            return 3;
        }else if (3.5f>data&&data>=3.4f){
            return 2;
        }else if (data<3.4f){
            return 1;
        }
        // Only NaN reaches here, since every comparison with NaN is false.
        return 3;
    }


    // Caps the gear according to the voltage; values up to 4.5 use the low-voltage thresholds.
    public static int newPlane(float voltage,int gear){
        // A tier returns its cap only when gear meets or exceeds it; a lower gear falls through to
        // return gear, so voltage 3.7 turns gear 6 into 5 but leaves gear 3 as 3.
        if (voltage<=4.5f){
            if(voltage>=3.9f) {
                if (gear >= 6) {
                    return 6;
                }
            }else if (voltage>=3.6f){
                if(gear>=5){
                    return 5;
                }
            }else if (voltage>=3.5f){
                if(gear>=4){
                    return 4;
                }
            }else if (voltage>=3.4f){
                if(gear>=3){
                    return 3;
                }
            }else if (voltage>=3.22f){
                if(gear>=2){
                    return 2;
                }
            }else if(voltage<3.22f){
                if(gear>=1){
                    return 1;
                }
            }
        }else if(voltage>=8.2f){
            if (gear>=6){
                return 6;
            }
        }else if (voltage>=7.6f){
            if(gear>=5){
                return 5;
            }
        }else if (voltage>=7.4f){
            if(gear>=4){
                return 4;
            }
        }else if (voltage>=7.3f){
            if(gear>=3){
                return 3;
            }
        }else if (voltage>=7.1f){
            if(gear>=2){
                return 2;
            }
        }else if(voltage<7.1f){
            if(gear>=1){
                return 1;
            }
        }
        return gear;
    }

    // Same as newPlane with the older model's thresholds.
    public static int oldPlane(float voltage,int gear){
        // This low ladder tops out at 5, so gear 6 at 4.0 volts gives 5.
        if (voltage<=4.5f){
            if (voltage>=3.9f){
                if (gear>=5){
                    return 5;
                }
            }else if (voltage>=3.7f){
                if(gear>=4){
                    return 4;
                }
            }else if (voltage>=3.5f){
                if(gear>=3){
                    return 3;
                }
            }else if (voltage>=3.2f){
                if(gear>=2){
                    return 2;
                }
            }else{
                return 1;
            }
        }else if(voltage>=8.2f){
            if (gear>=6){
                return 6;
            }
        }else if (voltage>=7.6f){
            if (gear>=5){
                return 5;
            }
        }else if (voltage>=7.4f){
            if(gear>=4){
                return 4;
            }
        }else if (voltage>=7.3f){
            if(gear>=3){
                return 3;
            }
        }else if (voltage>=7.1f){
            if(gear>=2){
                return 2;
            }
        }else if(voltage<7.1f){
            if(gear>=1){
                return 1;
            }
        }
        return gear;
    }



}
