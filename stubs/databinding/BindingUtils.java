package databinding;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.viewbinding.ViewBinding;

/**
 * Stand-in for the data binding runtime's ViewDataBinding, which Maven Central does not serve.
 * A binding keeps its root view, observes the LiveData that its executeBindings registers (while
 * a lifecycle owner is set) and binds again on the main thread after a change.
 */
public abstract class BindingUtils implements ViewBinding {
    public static final int SDK_INT = Build.VERSION.SDK_INT;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final View root;
    private final LiveData<?>[] fields;
    private final Observer<?>[] observers;
    private LifecycleOwner lifecycleOwner;
    private boolean rebindPending;

    protected BindingUtils(View root, int localFieldCount) {
        this.root = root;
        this.fields = new LiveData<?>[localFieldCount];
        this.observers = new Observer<?>[localFieldCount];
    }

    @Override
    public View getRoot() {
        return root;
    }

    /** Writes the bound values into the views for every dirty flag. */
    protected abstract void executeBindings();

    public abstract boolean hasPendingBindings();

    /** Marks the flag of the changed field; true asks for a rebind. */
    protected abstract boolean onFieldChange(int localFieldId, int fieldId, Object object);

    /** Binds now what is pending; must run on the main thread. */
    public void executePendingBindings() {
        rebindPending = false;
        if (hasPendingBindings()) {
            executeBindings();
        }
    }

    public void invalidateAll() {
        requestRebind();
    }

    protected void requestRebind() {
        if (rebindPending) {
            return;
        }
        rebindPending = true;
        MAIN.post(this::executePendingBindings);
    }

    public LifecycleOwner getLifecycleOwner() {
        return lifecycleOwner;
    }

    /** LiveData are observed only while an owner is set, as in the data binding library. */
    public void setLifecycleOwner(LifecycleOwner owner) {
        if (owner == lifecycleOwner) {
            return;
        }
        for (int i = 0; i < fields.length; i++) {
            unobserve(i);
        }
        lifecycleOwner = owner;
        for (int i = 0; i < fields.length; i++) {
            observe(i);
        }
    }

    /**
     * Points field localFieldId at the given LiveData (null clears it). Returns false when it
     * already watched that one.
     */
    protected boolean updateLiveDataRegistration(int localFieldId, LiveData<?> liveData) {
        if (fields[localFieldId] == liveData) {
            return false;
        }
        unobserve(localFieldId);
        fields[localFieldId] = liveData;
        observe(localFieldId);
        return true;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void observe(int id) {
        LiveData liveData = fields[id];
        if (liveData == null || lifecycleOwner == null) {
            return;
        }
        Observer observer = value -> {
            if (fields[id] == liveData && onFieldChange(id, 0, liveData)) {
                requestRebind();
            }
        };
        observers[id] = observer;
        liveData.observe(lifecycleOwner, observer);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void unobserve(int id) {
        if (fields[id] != null && observers[id] != null) {
            ((LiveData) fields[id]).removeObserver((Observer) observers[id]);
        }
        observers[id] = null;
    }

    public static boolean safeUnbox(Boolean value) {
        return value != null && value;
    }

    public static int safeUnbox(Integer value) {
        return value == null ? 0 : value;
    }

    /**
     * Collects the views of a layout into bindings: a view tagged "binding_N" goes to slot N, the
     * root tagged "layout/..." to slot 0, and an untagged view whose id is in viewsWithIds to the
     * slot given there.
     */
    public static void mapBindings(View view, Object[] bindings, SparseIntArray viewsWithIds,
            boolean isRoot) {
        Object tag = view.getTag();
        int index = -1;
        if (isRoot && tag instanceof String && ((String) tag).startsWith("layout")) {
            index = 0;
        } else if (tag instanceof String && ((String) tag).startsWith("binding_")) {
            index = Integer.parseInt(((String) tag).substring("binding_".length()));
        } else if (viewsWithIds != null && view.getId() != View.NO_ID) {
            index = viewsWithIds.get(view.getId(), -1);
        }
        if (index >= 0 && index < bindings.length && bindings[index] == null) {
            bindings[index] = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                mapBindings(group.getChildAt(i), bindings, viewsWithIds, false);
            }
        }
    }
}
