// Stand-in for the Play services toString helper: builds "ClassName{name=value, ...}".
package tostring;

public final class ToStringBuilder {
    private final StringBuilder text;
    private boolean first = true;

    public ToStringBuilder(Object object) {
        text = new StringBuilder(object.getClass().getSimpleName()).append('{');
    }

    public ToStringBuilder add(String value, String name) {
        if (!first) {
            text.append(", ");
        }
        first = false;
        text.append(name).append('=').append(value);
        return this;
    }

    @Override
    public String toString() {
        return text + "}";
    }
}
