/*
 * Looks up messages in the Messages resource bundle and returns them prefixed with their key. A
 * missing key does not throw: the stack trace is printed to standard error and a fallback text is
 * returned instead.
 */
package oracle.lbs.mapserver.core;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class MSBundle
{
    static ResourceBundle res = null;

    static
    {
        res =
            ResourceBundle.getBundle("oracle.lbs.mapserver.core.Messages",
                                     Locale.getDefault());
    }

    public static String getMsg(String key)
    {
        try
        {
            String s = res.getString(key);
            // For a key K whose entry is "text", the result is "K: text".
            return key + ": " + s;
        }
        catch (MissingResourceException ex)
        {
            ex.printStackTrace(System.err);
            return "Cannot find resource string for key: " + key;
        }
    }

    public static String getMsg(String key, Locale locale)
    {
        // A null locale falls back to the bundle loaded once for the default locale; any other
        // locale has its bundle fetched again on every call.
        if (locale == null)
            return getMsg(key);
        try
        {
            ResourceBundle resLocal =
                ResourceBundle.getBundle("oracle.lbs.mapserver.core.Messages",
                                         locale);
            if (resLocal == null)
                return getMsg(key);
            String s = resLocal.getString(key);
            return key + ": " + s;
        }
        catch (MissingResourceException ex)
        {
            ex.printStackTrace(System.err);
            return "Cannot find resource string for key: " + key;
        }
    }
}
