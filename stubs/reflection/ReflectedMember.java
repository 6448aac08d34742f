// Stand-in for the Kotlin runtime's reflected member interface: a callable with one receiver and
// one argument (implemented by ReflectiveReference).
package reflection;

public interface ReflectedMember extends ReflectedCallable {
    Object invoke(Object receiver, Object p2);
}
