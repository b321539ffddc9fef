/* Stand-in for the ActiveObjects type net.java.ao.RawEntity: an entity whose primary key has type K; only the members the plug-ins use. */
package net.java.ao;

public interface RawEntity<K> {
    /** Writes the values set through setters since the entity was read or last saved. */
    void save();
}
