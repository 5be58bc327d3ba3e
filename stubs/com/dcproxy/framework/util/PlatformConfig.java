/* Stand-in for the game SDK framework that loads the channel plug-in (the maker's, not served): a small working replacement. */
package com.dcproxy.framework.util;

import com.dcproxy.framework.PrileLorConfig;

import java.io.IOException;
import java.io.Reader;
import java.util.Properties;

/** The game's own config, read from the properties file that the game supplies. */
public class PlatformConfig {
    private static final PlatformConfig INSTANCE = new PlatformConfig();
    private Properties data = new Properties();

    public static PlatformConfig getInstance() {
        return INSTANCE;
    }

    /** Replaces the config with the file's, and sets the JYSL ids from it. */
    public void load(Reader reader) throws IOException {
        Properties loaded = new Properties();
        loaded.load(reader);
        data = loaded;
        PrileLorConfig.JYSL_GAMEID = getData("JYSL_GAMEID", "");
        PrileLorConfig.JYSL_PARTNERID = getData("JYSL_PARTNERID", "");
        PrileLorConfig.JYSL_CHANNEL_ID = getData("JYSL_CHANNEL_ID", "");
    }

    public String getData(String key, String defaultValue) {
        return data.getProperty(key, defaultValue);
    }
}
