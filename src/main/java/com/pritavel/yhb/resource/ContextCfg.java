/*
 * Loads the apiv10 resource bundle once, while the class is initialized, and copies fourteen of
 * its entries into public static final string constants. Callers read the constants directly, and
 * a change to the file is not seen until the class is loaded again.
 */
package com.pritavel.yhb.resource;

import java.util.ResourceBundle;

public class ContextCfg  {
    
    /**
     * The bundle is kept only for the static block; the constants are already filled from it.
     */
    private static final ResourceBundle cfg ;
    
    /**
     * 支付地址
     */
    public static final String PAYURL;
    
    /**
     * 会员管理地址
     */
    public static final String MEMBERURL;
    
    /**
     * 商户号
     */
    public static final String MERID;
    
    /**
     * 发卡方标识码
     */
    public static final String ISSUERSID;
    
    /**
     * 证书密码
     */
    public static final String CERTPWD;
    
    /**
     * The three paths below hold the raw values of Path_Merc_Pfx, Path_Merc_Cer and
     * Path_Union_Cer.
     */
    public static final String PATH_MERC_PFX;
    
    public static final String PATH_MERC_CER;
    
    public static final String PATH_UNION_CER;
    
    /**
     *  主机名
     */
    public static final String HOST_NAME;
    
    /**
     * 端口 
     */
    public static final String PORT;
    
    /**
     * 电话支付地址
     */
    public static final String TELPAYURL;

    public static final String MEMBERSTATUSWSDLURL;
    
    public static final String TRANSACTIONLOGWSDLURL;
    
    public static final String ACCOUNTWSDLURL;
    
    static {
        // ResourceBundle.getString throws MissingResourceException for any absent key, and
        // getBundle throws it if apiv10 is not found. Either one fails class initialization, so
        // every key listed here must be present.
        cfg = ResourceBundle.getBundle("apiv10");
        PAYURL = cfg.getString("PayUrl");
        MEMBERURL = cfg.getString("MemberUrl");
        MERID = cfg.getString("MerId");
        ISSUERSID = cfg.getString("IssuersId");
        CERTPWD = cfg.getString("CertPwd");
        PATH_MERC_PFX = cfg.getString("Path_Merc_Pfx"); 
        PATH_MERC_CER = cfg.getString("Path_Merc_Cer");
        PATH_UNION_CER =  cfg.getString("Path_Union_Cer");
        HOST_NAME = cfg.getString("HostName");
        PORT = cfg.getString("Port");
        TELPAYURL = cfg.getString("TelPayUrl");
        MEMBERSTATUSWSDLURL = cfg.getString("MemberStatusWsdlUrl");
        TRANSACTIONLOGWSDLURL = cfg.getString("TransactionLogWsdlUrl");
        ACCOUNTWSDLURL = cfg.getString("AccountWsdlUrl");
    }
    
    /**
     * Prints seven of the loaded constants.
     */
    public static void main(String[] args) throws Exception{
        System.out.println(PAYURL);
        System.out.println(MERID);
        System.out.println(CERTPWD);
        System.out.println(PATH_MERC_PFX);
        System.out.println(PATH_MERC_CER);
        System.out.println(PATH_UNION_CER);
        System.out.println(MEMBERURL);
    }
}
