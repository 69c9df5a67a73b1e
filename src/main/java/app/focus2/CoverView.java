package app.focus2;

/**
 * A focus notification view (full-screen cover or banner) that the notify helper fills: title,
 * message, icon and two buttons. The helper only writes them; reading gives nothing back.
 */
public interface CoverView {
    void setNotifyTitle(CharSequence text);

    void setMsg(CharSequence text);

    void setIcon(int icon);

    void setBtn1(CharSequence text);

    void setBtn2(CharSequence text);

    default CharSequence getNotifyTitle() {
        return null;
    }

    default CharSequence getMsg() {
        return null;
    }

    default int getIcon() {
        return 0;
    }

    default CharSequence getBtn1() {
        return null;
    }

    default CharSequence getBtn2() {
        return null;
    }
}
