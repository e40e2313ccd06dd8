package dev.shadowsoffire.placebo.fabric.fml;

/**
 * A model of Forge's {@code ModContainer}: identifies a single mod.
 */
public final class ModContainer {

    /**
     * The id is stored exactly as given. Nothing here checks that it is non-null or well formed.
     */
    private final String modid;

    public ModContainer(String modid) {
        this.modid = modid;
    }

    public String getModId() {
        return this.modid;
    }
}
