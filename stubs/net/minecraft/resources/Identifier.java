// Stand-in for Minecraft: a namespaced identifier.
package net.minecraft.resources;

public final class Identifier {

    private final String namespace;
    private final String path;

    /**
     * No character check, unlike Minecraft, which rejects invalid namespaces and paths with an
     * exception.
     */
    private Identifier(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    /**
     * Parses "namespace:path"; without a namespace the id is in "minecraft".
     */
    public Identifier(String id) {
        this(id.indexOf(':') < 0 ? "minecraft" : id.substring(0, id.indexOf(':')), id.substring(id.indexOf(':') + 1));
    }

    public static Identifier fromNamespaceAndPath(String namespace, String path) {
        return new Identifier(namespace, path);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Identifier other && this.namespace.equals(other.namespace) && this.path.equals(other.path);
    }

    @Override
    public int hashCode() {
        return 31 * this.namespace.hashCode() + this.path.hashCode();
    }

    @Override
    public String toString() {
        return this.namespace + ":" + this.path;
    }
}
