// Stand-in for the Kotlin runtime's function marker interface (kotlin.Function): every function
// type (the lambda.Lambda* interfaces, FunctionBase) extends it.
package function;

public interface FunctionMarker {
}
