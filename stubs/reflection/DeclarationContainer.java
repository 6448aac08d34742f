// Stand-in for the Kotlin runtime's declaration container interface (extended by ClassOwner).
package reflection;

public interface DeclarationContainer {
}
