// Stand-in for part of the Gartetro consent SDK (com.gartetro.iab, not served); the SDK's entry points GartetroCMP and
// GartetroCMPInternal are in the app's first commit, its notice (ConsentActivity, AcceptConsentTask, TaskManager) in the app.
package com.gartetro.iab;

/*
Configuration of the CMP, passed to GartetroCMP.initialize.
The notice configuration json and the custom css can be given inline (content),
as a file in assets/ (file) or as a raw resource (resource).
 */
public class GartetroCMPConfig {
    private boolean gdprEnabled;
    private boolean forceConsent;
    private boolean skipNoticeWhenOffline;
    private String jsonContent;
    private String jsonFile;
    private int jsonResource;
    private String cssContent;
    private String cssFile;
    private int cssResource;

    private GartetroCMPConfig() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public boolean isGDPREnabled() {
        return gdprEnabled;
    }

    public boolean isForceConsent() {
        return forceConsent;
    }

    public boolean getSkipNoticeWhenOffline() {
        return skipNoticeWhenOffline;
    }

    public String getJsonContent() {
        return jsonContent;
    }

    public String getJsonFile() {
        return jsonFile;
    }

    public int getJsonResource() {
        return jsonResource;
    }

    public String getCssContent() {
        return cssContent;
    }

    public String getCssFile() {
        return cssFile;
    }

    public int getCssResource() {
        return cssResource;
    }

    @Override
    public String toString() {
        return "GartetroCMPConfig{" +
                "gdprEnabled=" + gdprEnabled +
                ", forceConsent=" + forceConsent +
                ", skipNoticeWhenOffline=" + skipNoticeWhenOffline +
                ", jsonContent=" + jsonContent +
                ", jsonFile=" + jsonFile +
                ", jsonResource=" + jsonResource +
                ", cssContent=" + cssContent +
                ", cssFile=" + cssFile +
                ", cssResource=" + cssResource +
                '}';
    }

    public static class Builder {
        private final GartetroCMPConfig config = new GartetroCMPConfig();

        public Builder gdprEnabled(boolean enabled) {
            config.gdprEnabled = enabled;
            return this;
        }

        public Builder forceConsent(boolean force) {
            config.forceConsent = force;
            return this;
        }

        public Builder skipNoticeWhenOffline(boolean skip) {
            config.skipNoticeWhenOffline = skip;
            return this;
        }

        public Builder jsonContent(String content) {
            config.jsonContent = content;
            return this;
        }

        public Builder jsonFile(String file) {
            config.jsonFile = file;
            return this;
        }

        public Builder jsonResource(int resId) {
            config.jsonResource = resId;
            return this;
        }

        public Builder cssContent(String content) {
            config.cssContent = content;
            return this;
        }

        public Builder cssFile(String file) {
            config.cssFile = file;
            return this;
        }

        public Builder cssResource(int resId) {
            config.cssResource = resId;
            return this;
        }

        public GartetroCMPConfig build() {
            return config;
        }
    }
}
