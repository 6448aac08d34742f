// Stand-in for the Play Billing client library's ProductDetailsParams builder: the product
// details (first) and the offer token (second).
package common;

public final class ParamsHolder {
    public Object first;
    public Object second;

    public ParamsHolder(int capacity, boolean frozen) {
    }
}
