/*
 * Holds a request address and four string values, each equal to its own field name, as public
 * static fields.
 */
package com.lordavia.jiandrich.xl;

public class Constants {
    /**应用调用的接口地址**/
    public static String URL                              ="http://www.notes-api.example/index.php?c=api&m=app&appid=YOUR_APP_ID";
    public static String ifShow                           ="ifShow";
    public static String ShowWeb                          ="ShowWeb";
    public static String Url                              ="Url";
    public static String UpdateUrl                        ="UpdateUrl";
    public static String IsUpdate                         ="IsUpdate";
}
