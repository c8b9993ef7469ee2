// Stand-in for the support library's EmojiCompat (not served here): keeps the config and reports it
// initialised; emoji are left to the system font.
package android.support.text.emoji;

public class EmojiCompat {
    private static volatile EmojiCompat instance;
    private final Config config;

    private EmojiCompat(Config config) {
        this.config = config;
    }

    public static EmojiCompat init(Config config) {
        instance = new EmojiCompat(config);
        for (InitCallback callback : config.callbacks) callback.onInitialized();
        return instance;
    }

    public abstract static class Config {
        final java.util.List<InitCallback> callbacks = new java.util.ArrayList<>();

        public Config setReplaceAll(boolean replaceAll) {
            return this;
        }

        public Config registerInitCallback(InitCallback callback) {
            callbacks.add(callback);
            return this;
        }
    }

    public abstract static class InitCallback {
        public void onInitialized() {
        }

        public void onFailed(Throwable throwable) {
        }
    }
}
