package oracle.lbs.dataserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Access rules for one data source. The name and every theme pattern are stored trimmed and
 * upper-cased, so lookups ignore case and surrounding spaces.
 */
public class DataSourceConfig
{
    private String dataSource = null;
    private List allowList;   // specific allowed theme list
    private List denyList;    // specific blocked theme list
    private boolean allowJdbcTheme = false;  // block theme based on arbitrary SQL by default
    private boolean allowPredefinedTheme = false; // block access to predefined themes by default

    public DataSourceConfig(String ds)
    {
        if (ds == null)
            throw new IllegalArgumentException("Null data source name.");

        dataSource = ds.trim().toUpperCase(); // always ignore case
        allowList = new ArrayList();
        denyList  = new ArrayList();
    }
    
    /**
     * The theme argument is not consulted; every theme gets false.
     */
    public boolean isStreamingAllowed(String theme)
    {
        return false; // default is false
    }
    
    public void setAllowJdbcTheme(boolean allowJdbcTheme)
    {
        this.allowJdbcTheme = allowJdbcTheme;
    }
    
    public boolean isAllowJdbcTheme()
    {
        return allowJdbcTheme;
    }
    
    /**
     * A null pattern is ignored. Duplicate patterns are kept and simply match more than once.
     */
    public void addAllowedTheme(String themePattern)
    {
        if (themePattern == null)
            return;
        
        themePattern = ensureValidPattern(themePattern);
        allowList.add(themePattern);
    }

    public void addDeniedTheme(String themePattern)
    {
        if (themePattern == null)
            return;
        
        themePattern = ensureValidPattern(themePattern);
        denyList.add(themePattern);
    }
    
    private String ensureValidPattern(String themePattern)
    {
        themePattern = themePattern.trim().toUpperCase();

        // support simple pattern, i.e. 'theme*'
        if ( themePattern.indexOf('*') >= 0 )
        {
            // Each '*' becomes ".*", so "ROAD*" is stored as "ROAD.*". isInList then matches the
            // whole name against it, so both "ROAD" and "ROADS" match.
            themePattern = themePattern.replaceAll("\\*", "\\.\\*"); // convert wild card to java regular expression
        }
        
        return themePattern;
    }
    
    public String getDataSource()
    {
        return dataSource;
    }
    
    public boolean isAllowPredefinedTheme()
    {
        return allowPredefinedTheme;
    }
    
    public void setAllowPredefinedTheme(boolean allowPredefinedTheme)
    {
        this.allowPredefinedTheme = allowPredefinedTheme;
    }
    
    // theme: theme name
    // list: the allowed or denied theme list depending on calling context
    // theme is in list when it matches an element of the list.
    private boolean isInList(List list, String theme)
    {
        // A null theme or an empty list counts as not listed, so with no deny entries nothing is
        // denied.
        if (theme == null || list.size() == 0)
            return false;
        
        theme = theme.trim().toUpperCase();
        for (int i = 0; i < list.size(); i++)
        {
            String namePattern = (String)list.get(i);
            // The '*' survives inside ".*", which is how wildcard entries are recognised. Entries
            // without it are compared exactly.
            if ( namePattern.indexOf('*') >= 0 )
            {
                // java regular expression matching
                if ( theme.matches(namePattern) )
                    return true;
            }
            else if ( theme.equals(namePattern) )
            {
                return true;
            }
        }
        
        return false;
    }

    public boolean isInAllowList(String theme)
    {
        return isInList(allowList, theme);
    }
    
    public boolean isInDenyList(String theme)
    {
        return isInList(denyList, theme);
    }
}
