/*
 * Base for hand-written view bindings: subclasses find their views in the constructor and
 * implement bind(), while this class stores variables by id, listens to Observable ones and keeps
 * a dirty flag. setVariable and invalidateAll mark the binding dirty and ask the framework to
 * rebind. A property change on an observed variable marks it dirty too. The framework then calls
 * executeBindings, which clears the flag and runs bind().
 */
package app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.Observable;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 手写绑定类的基类（本应由数据绑定编译器生成）：变量改变或被观察对象的属性改变后，下一帧执行 bind()
 */
public abstract class BaseBinding extends ViewDataBinding {
    /**
     * Passed to the superclass as the count of listener slots; each distinct Observable variable
     * id takes the slot given by its position in observed.
     */
    private static final int MAX_OBSERVED = 4;
    private final SparseArray<Object> variables = new SparseArray<>();
    private final List<Integer> observed = new ArrayList<>();
    private boolean dirty = true;

    protected BaseBinding(DataBindingComponent component, View root) {
        super(component, root, MAX_OBSERVED);
        setRootTag(root);
    }

    @SuppressWarnings("unchecked")
    protected <T> T get(int variableId) {
        return (T) variables.get(variableId);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        variables.put(variableId, variable);
        if (variable instanceof Observable) {
            // An id keeps its first slot index, so setting a new Observable for the same id
            // re-registers in that slot.
            if (!observed.contains(variableId)) observed.add(variableId);
            updateRegistration(observed.indexOf(variableId), (Observable) variable);
        }
        invalidateAll();
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            dirty = true;
        }
        // Returning true tells the framework that the change needs a rebind.
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirty = true;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirty;
        }
    }

    @Override
    protected void executeBindings() {
        // The flag is cleared before bind() runs, so a change that arrives during bind() marks the
        // binding dirty again.
        synchronized (this) {
            dirty = false;
        }
        bind();
    }

    /**
     * 把变量的值写入视图，连接处理器的点击
     */
    protected abstract void bind();
}
