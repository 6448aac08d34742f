// Stand-in for the transport library's Priority enum (the constants PriorityMapping maps).
package transport;

public enum Priority {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
