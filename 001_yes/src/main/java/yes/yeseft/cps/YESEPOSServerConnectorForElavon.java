package yes.yeseft.cps;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import sts.businesslogic.STSBusinessLogic;
import sts.businesslogic.STSTerminal;

public class YESEPOSServerConnectorForElavon implements STSBusinessLogic
{
    private boolean online;
    private STSTerminal terminal;
    private static int connectTimeout = 2000;

    private static int laaTimeout = 2000;

    private static int connectionRetryCount = 2000;

    private static int ackTimeout = 2000;

    private static int applTimeout = 2000;
    private static final byte maskKey = 0x1F;

    public static final String BALANCE = decodeString(decodeChars(""));
    public static final String AUTH_ID = decodeString(decodeChars(""));
    public static final String AUTHDECISION = decodeString(decodeChars(""));
    public static final String PGTR = decodeString(decodeChars(""));

    private static final String[] stringTable = decodeStringTable();

    public static String pinpadName = "";

    public static boolean XPIInterfaceCardReader = false;

    static {
        try {
            Properties properties = new Properties();
            FileInputStream inputStream = null;
            String defaultDirPropName = decodeString(decodeChars(""));
            try {
                String defaultDir = System.getProperty(defaultDirPropName);
                File configFile;
                if (defaultDir == null) {//지정된 경로가 없는 경우
                    configFile = new File(stringTable[236]);
                } else {
                    configFile = new File(defaultDir + stringTable[237]);
                }
                inputStream = new FileInputStream(configFile);
                properties.load(inputStream);

                // a missing key keeps the default value
                String connectTimeoutStr = properties.getProperty(decodeString(decodeChars("")));
                if (connectTimeoutStr != null && !connectTimeoutStr.trim().equals("")) {
                	connectTimeout = Integer.parseInt(connectTimeoutStr.trim());
                }

                String laaTimeoutStr = properties.getProperty(decodeString(decodeChars("")));
                if (laaTimeoutStr != null && !laaTimeoutStr.trim().equals("")) {
                	laaTimeout = Integer.parseInt(laaTimeoutStr.trim());
                }

                String connectionRetryCntStr = properties.getProperty(decodeString(decodeChars("")));
                if (connectionRetryCntStr != null && !connectionRetryCntStr.trim().equals("")) {
                	connectionRetryCount = Integer.parseInt(connectionRetryCntStr.trim());
                }

                String ackTimeoutStr = properties.getProperty(decodeString(decodeChars("")));
                if (ackTimeoutStr != null && !ackTimeoutStr.trim().equals("")) {
                	ackTimeout = Integer.parseInt(ackTimeoutStr.trim());
                }

                String applTimeoutStr = properties.getProperty(decodeString(decodeChars("")));
                if (applTimeoutStr != null && !applTimeoutStr.trim().equals("")) {
                	applTimeout = Integer.parseInt(applTimeoutStr.trim());
                }
            } catch (Exception e) {
                System.err.println(decodeString(decodeChars("")) + e.getMessage());
            } finally {
                try {
                    if (inputStream != null) inputStream.close();
                } catch (Exception exceptionClose) {}
            }
            isConnectionChecked = false;
            connectionLive = false;
        }
        catch (Throwable throwable) {
            throw YESEPOSServerConnectorForElavon.sneakyThrow(throwable);
        }
    }
    public boolean balance_show_flag = false;
    public String pgtrGC = "";
    public int authDecision_GC;

    public static boolean isConnectionChecked;
    public static boolean connectionLive;

    public static boolean bypassFlag;

    private static String[] decodeStringTable()
    {
        String[] table = new String[238];
        table[0] = decodeString(decodeChars(""));
        table[1] = decodeString(decodeChars(""));
        table[2] = decodeString(decodeChars(""));
        table[3] = decodeString(decodeChars(""));
        table[4] = decodeString(decodeChars(""));
        table[5] = decodeString(decodeChars(""));
        table[6] = decodeString(decodeChars(""));
        table[7] = decodeString(decodeChars(""));
        table[8] = decodeString(decodeChars(""));
        table[9] = decodeString(decodeChars(""));
        table[10] = decodeString(decodeChars(""));
        table[11] = decodeString(decodeChars(""));
        table[12] = decodeString(decodeChars(""));
        table[13] = decodeString(decodeChars(""));
        table[14] = decodeString(decodeChars(""));
        table[15] = decodeString(decodeChars(""));
        table[16] = decodeString(decodeChars(""));
        table[17] = decodeString(decodeChars(""));
        table[18] = decodeString(decodeChars(""));
        table[19] = decodeString(decodeChars(""));
        table[20] = decodeString(decodeChars(""));
        table[21] = decodeString(decodeChars(""));
        table[22] = decodeString(decodeChars(""));
        table[23] = decodeString(decodeChars(""));
        table[24] = decodeString(decodeChars(""));
        table[25] = decodeString(decodeChars(""));
        table[26] = decodeString(decodeChars(""));
        table[27] = decodeString(decodeChars(""));
        table[28] = decodeString(decodeChars(""));
        table[29] = decodeString(decodeChars(""));
        table[30] = decodeString(decodeChars(""));
        table[31] = decodeString(decodeChars(""));
        table[32] = decodeString(decodeChars(""));
        table[33] = decodeString(decodeChars(""));
        table[34] = decodeString(decodeChars(""));
        table[35] = decodeString(decodeChars(""));
        table[36] = decodeString(decodeChars(""));
        table[37] = decodeString(decodeChars(""));
        table[38] = decodeString(decodeChars(""));
        table[39] = decodeString(decodeChars(""));
        table[40] = decodeString(decodeChars(""));
        table[41] = decodeString(decodeChars(""));
        table[42] = decodeString(decodeChars(""));
        table[43] = decodeString(decodeChars(""));
        table[44] = decodeString(decodeChars(""));
        table[45] = decodeString(decodeChars(""));
        table[46] = decodeString(decodeChars(""));
        table[47] = decodeString(decodeChars(""));
        table[48] = decodeString(decodeChars(""));
        table[49] = decodeString(decodeChars(""));
        table[50] = decodeString(decodeChars(""));
        table[51] = decodeString(decodeChars(""));
        table[52] = decodeString(decodeChars(""));
        table[53] = decodeString(decodeChars(""));
        table[54] = decodeString(decodeChars(""));
        table[55] = decodeString(decodeChars(""));
        table[56] = decodeString(decodeChars(""));
        table[57] = decodeString(decodeChars(""));
        table[58] = decodeString(decodeChars(""));
        table[59] = decodeString(decodeChars(""));
        table[60] = decodeString(decodeChars(""));
        table[61] = decodeString(decodeChars(""));
        table[62] = decodeString(decodeChars(""));
        table[63] = decodeString(decodeChars(""));
        table[64] = decodeString(decodeChars(""));
        table[65] = decodeString(decodeChars(""));
        table[66] = decodeString(decodeChars(""));
        table[67] = decodeString(decodeChars(""));
        table[68] = decodeString(decodeChars(""));
        table[69] = decodeString(decodeChars(""));
        table[70] = decodeString(decodeChars(""));
        table[71] = decodeString(decodeChars(""));
        table[72] = decodeString(decodeChars(""));
        table[73] = decodeString(decodeChars(""));
        table[74] = decodeString(decodeChars(""));
        table[75] = decodeString(decodeChars(""));
        table[76] = decodeString(decodeChars(""));
        table[77] = decodeString(decodeChars(""));
        table[78] = decodeString(decodeChars(""));
        table[79] = decodeString(decodeChars(""));
        table[80] = decodeString(decodeChars(""));
        table[81] = decodeString(decodeChars(""));
        table[82] = decodeString(decodeChars(""));
        table[83] = decodeString(decodeChars(""));
        table[84] = decodeString(decodeChars(""));
        table[85] = decodeString(decodeChars(""));
        table[86] = decodeString(decodeChars(""));
        table[87] = decodeString(decodeChars(""));
        table[88] = decodeString(decodeChars(""));
        table[89] = decodeString(decodeChars(""));
        table[90] = decodeString(decodeChars(""));
        table[91] = decodeString(decodeChars(""));
        table[92] = decodeString(decodeChars(""));
        table[93] = decodeString(decodeChars(""));
        table[94] = decodeString(decodeChars(""));
        table[95] = decodeString(decodeChars(""));
        table[96] = decodeString(decodeChars(""));
        table[97] = decodeString(decodeChars(""));
        table[98] = decodeString(decodeChars(""));
        table[99] = decodeString(decodeChars(""));
        table[100] = decodeString(decodeChars(""));
        table[101] = decodeString(decodeChars(""));
        table[102] = decodeString(decodeChars(""));
        table[103] = decodeString(decodeChars(""));
        table[104] = decodeString(decodeChars(""));
        table[105] = decodeString(decodeChars(""));
        table[106] = decodeString(decodeChars(""));
        table[107] = decodeString(decodeChars(""));
        table[108] = decodeString(decodeChars(""));
        table[109] = decodeString(decodeChars(""));
        table[110] = decodeString(decodeChars(""));
        table[111] = decodeString(decodeChars(""));
        table[112] = decodeString(decodeChars(""));
        table[113] = decodeString(decodeChars(""));
        table[114] = decodeString(decodeChars(""));
        table[115] = decodeString(decodeChars(""));
        table[116] = decodeString(decodeChars(""));
        table[117] = decodeString(decodeChars(""));
        table[118] = decodeString(decodeChars(""));
        table[119] = decodeString(decodeChars(""));
        table[120] = decodeString(decodeChars(""));
        table[121] = decodeString(decodeChars(""));
        table[122] = decodeString(decodeChars(""));
        table[123] = decodeString(decodeChars(""));
        table[124] = decodeString(decodeChars(""));
        table[125] = decodeString(decodeChars(""));
        table[126] = decodeString(decodeChars(""));
        table[127] = decodeString(decodeChars(""));
        table[128] = decodeString(decodeChars(""));
        table[129] = decodeString(decodeChars(""));
        table[130] = decodeString(decodeChars(""));
        table[131] = decodeString(decodeChars(""));
        table[132] = decodeString(decodeChars(""));
        table[133] = decodeString(decodeChars(""));
        table[134] = decodeString(decodeChars(""));
        table[135] = decodeString(decodeChars(""));
        table[136] = decodeString(decodeChars(""));
        table[137] = decodeString(decodeChars(""));
        table[138] = decodeString(decodeChars(""));
        table[139] = decodeString(decodeChars(""));
        table[140] = decodeString(decodeChars(""));
        table[141] = decodeString(decodeChars(""));
        table[142] = decodeString(decodeChars(""));
        table[143] = decodeString(decodeChars(""));
        table[144] = decodeString(decodeChars(""));
        table[145] = decodeString(decodeChars(""));
        table[146] = decodeString(decodeChars(""));
        table[147] = decodeString(decodeChars(""));
        table[148] = decodeString(decodeChars(""));
        table[149] = decodeString(decodeChars(""));
        table[150] = decodeString(decodeChars(""));
        table[151] = decodeString(decodeChars(""));
        table[152] = decodeString(decodeChars(""));
        table[153] = decodeString(decodeChars(""));
        table[154] = decodeString(decodeChars(""));
        table[155] = decodeString(decodeChars(""));
        table[156] = decodeString(decodeChars(""));
        table[157] = decodeString(decodeChars(""));
        table[158] = decodeString(decodeChars(""));
        table[159] = decodeString(decodeChars(""));
        table[160] = decodeString(decodeChars(""));
        table[161] = decodeString(decodeChars(""));
        table[162] = decodeString(decodeChars(""));
        table[163] = decodeString(decodeChars(""));
        table[164] = decodeString(decodeChars(""));
        table[165] = decodeString(decodeChars(""));
        table[166] = decodeString(decodeChars(""));
        table[167] = decodeString(decodeChars(""));
        table[168] = decodeString(decodeChars(""));
        table[169] = decodeString(decodeChars(""));
        table[170] = decodeString(decodeChars(""));
        table[171] = decodeString(decodeChars(""));
        table[172] = decodeString(decodeChars(""));
        table[173] = decodeString(decodeChars(""));
        table[174] = decodeString(decodeChars(""));
        table[175] = decodeString(decodeChars(""));
        table[176] = decodeString(decodeChars(""));
        table[177] = decodeString(decodeChars(""));
        table[178] = decodeString(decodeChars(""));
        table[179] = decodeString(decodeChars(""));
        table[180] = decodeString(decodeChars(""));
        table[181] = decodeString(decodeChars(""));
        table[182] = decodeString(decodeChars(""));
        table[183] = decodeString(decodeChars(""));
        table[184] = decodeString(decodeChars(""));
        table[185] = decodeString(decodeChars(""));
        table[186] = decodeString(decodeChars(""));
        table[187] = decodeString(decodeChars(""));
        table[188] = decodeString(decodeChars(""));
        table[189] = decodeString(decodeChars(""));
        table[190] = decodeString(decodeChars(""));
        table[191] = decodeString(decodeChars(""));
        table[192] = decodeString(decodeChars(""));
        table[193] = decodeString(decodeChars(""));
        table[194] = decodeString(decodeChars(""));
        table[195] = decodeString(decodeChars(""));
        table[196] = decodeString(decodeChars(""));
        table[197] = decodeString(decodeChars(""));
        table[198] = decodeString(decodeChars(""));
        table[199] = decodeString(decodeChars(""));
        table[200] = decodeString(decodeChars(""));
        table[201] = decodeString(decodeChars(""));
        table[202] = decodeString(decodeChars(""));
        table[203] = decodeString(decodeChars(""));
        table[204] = decodeString(decodeChars(""));
        table[205] = decodeString(decodeChars(""));
        table[206] = decodeString(decodeChars(""));
        table[207] = decodeString(decodeChars(""));
        table[208] = decodeString(decodeChars(""));
        table[209] = decodeString(decodeChars(""));
        table[210] = decodeString(decodeChars(""));
        table[211] = decodeString(decodeChars(""));
        table[212] = decodeString(decodeChars(""));
        table[213] = decodeString(decodeChars(""));
        table[214] = decodeString(decodeChars(""));
        table[215] = decodeString(decodeChars(""));
        table[216] = decodeString(decodeChars(""));
        table[217] = decodeString(decodeChars(""));
        table[218] = decodeString(decodeChars(""));
        table[219] = decodeString(decodeChars(""));
        table[220] = decodeString(decodeChars(""));
        table[221] = decodeString(decodeChars(""));
        table[222] = decodeString(decodeChars(""));
        table[223] = decodeString(decodeChars(""));
        table[224] = decodeString(decodeChars(""));
        table[225] = decodeString(decodeChars(""));
        table[226] = decodeString(decodeChars(""));
        table[227] = decodeString(decodeChars(""));
        table[228] = decodeString(decodeChars(""));
        table[229] = decodeString(decodeChars(""));
        table[230] = decodeString(decodeChars(""));
        table[231] = decodeString(decodeChars(""));
        table[232] = decodeString(decodeChars(""));
        table[233] = decodeString(decodeChars(""));
        table[234] = decodeString(decodeChars(""));
        table[235] = decodeString(decodeChars(""));
        table[236] = decodeString(decodeChars(""));
        table[237] = decodeString(decodeChars(""));
        return table;
    }
}
