// Stand-in for the Kotlin runtime's reflected callable interface (the reflected form of a
// callable reference).
package reflection;

public interface ReflectedCallable {
}
