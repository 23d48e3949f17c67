/*
 * Plain mutable holder pairing a language's display name with its code; the constructor sets both,
 * and the setters can replace either one later.
 */
package music.volumebooster.com.constant;

public class MyLanguage {
    String strName;
    String strCode;

    public MyLanguage(String strName, String strCode) {
        this.strName = strName;
        this.strCode = strCode;
    }

    public String getStrName() {
        return strName;
    }

    public void setStrName(String strName) {
        this.strName = strName;
    }

    public String getStrCode() {
        return strCode;
    }

    public void setStrCode(String strCode) {
        this.strCode = strCode;
    }
}
