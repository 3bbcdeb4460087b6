/*
 * Holds app-wide constants: the app name, a timeout, server base addresses grouped into a list per
 * country for selection, prompt text and fingerprint settings.
 */
package com.telvatia.ug.ui.utils;

public class Globals {
    public static final String appName = "PayApp";
    /**
     * Written as 30 * 1000, which is 30,000; read as milliseconds, that is 30 seconds.
     */
    public static final int timeOut = 30 * 1000;
    public static final String version = "1.670";
    public static final String ENROLLMENT_SENT = "enrollment_sent";

    public static final String cyclosTest = "http://192.168.1.20";
    public static final String cyclosTestExterior = "http://203.0.113.42";
    public static final String mobicoreStanbic = "https://core.payments-ug.example";

    public static final String mobicoreApn = "https://10.208.20.22:8443/";

    public static final String botswanaMobicore = "http://app.payments-bw.example/";
    public static final  String botswanaTest = "http://203.0.113.4/";
    public static final String rwanda = "http://app.payments-rw.example/";

    public static final String southAfrica = "http://app.payments-za.example/";
    public static final String ghanaServer = "http://ghana.payments-online.example/";

    public static final String directPrivateApn = "http://privateapn.payments-ug.example:18080/";
    public static final String outOfOfficeAddressTest = "http://payments-ug.example:8081"; //8081
    public static final String outOfOfficeAddressTestSSl = "https://payments-ug.example:8082";
    public static final String outOfOfficeAddressProd = "https://payments-ug.example";

    public static final String settingsPassword = "CHANGE_ME";


    public static final String initalAppApproval = "Your Agent ID is Synced to this Device, If you change devices you will need Call PayApp";

    public static final int fingerPrintQuality = 70;
    public static final int FINGER_RESULT = 77;

    //list of servers
    static final CharSequence[] servers = {"http://payments-ug.example:8081", "https://payments-ug.example:8082","https://payments-ug.example", botswanaTest, mobicoreStanbic, mobicoreApn, cyclosTest, cyclosTestExterior
            , southAfrica, botswanaMobicore, rwanda};
    /**
     * Mixes literal addresses with constants; the first two literals are equal to
     * outOfOfficeAddressTest and outOfOfficeAddressTestSSl.
     */
    static final CharSequence[] ugandaServers = {"http://payments-ug.example:8081", "https://payments-ug.example:8082",cyclosTest, mobicoreStanbic, mobicoreApn, outOfOfficeAddressProd, cyclosTestExterior, directPrivateApn};
    static final CharSequence[] botsServers = {botswanaTest, botswanaMobicore};
    static final CharSequence[] rwandaServers = {rwanda};
    static final CharSequence[] sAServers = {southAfrica};

    /**
     * Each country here has its own server array below, and Ghana's single literal entry is equal
     * to ghanaServer.
     */
    static final CharSequence[] countries = {"Uganda", "Botswana","Rwanda","South Africa","Ghana"};
    static final CharSequence[] ghanaServers = {"http://ghana.payments-online.example/"};

    /**
     * Empty entry point with no effect on the app.
     */
    public static void main(final String[] args) {
        //do nothing
    }


}
