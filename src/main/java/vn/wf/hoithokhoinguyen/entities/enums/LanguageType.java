package vn.wf.hoithokhoinguyen.entities.enums;

/**
 * Languages the SDK can switch to; the value is the locale's language code.
 */
public enum LanguageType {
    ENGLISH("en"),
    VIETNAMESE("vi");

    private final String value;

    LanguageType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
