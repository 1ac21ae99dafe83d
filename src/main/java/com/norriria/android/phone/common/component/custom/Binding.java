/*
 * Fills annotated view fields of a screen object from model fields by reflection, and keeps them
 * updated when the model is a ViewModel. bind walks the target's class chain and reads each
 * BindText field's named model field. It finds a public setter on the view's declared type and
 * calls it with the value's toString or null. For a ViewModel, a ViewModelHolder becomes the
 * model's listener and records each property's setter and view, so later propertyChange calls
 * reach the view. unbindAll detaches every holder's listener and forgets them.
 */
package com.norriria.android.phone.common.component.custom;

import android.text.TextUtils;

import com.norriria.android.phone.common.log.Logger;
import com.norriria.android.phone.common.log.LoggerFactory;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class Binding implements IBinding {

    private static Logger LOG = LoggerFactory.getInstance("Binding");

    static class property {
        String property;
        Object target;
        Method method;
    }

    static class HolderExtra {
        Field propertyField;
        Method method;
        Object receiver;
    }

    /**
     * Entries are keyed by model field name, so a second view bound to the same property replaces
     * the first, and only the last view gets updates.
     */
    static class ViewModelHolder implements PropertyChangeListener {
        private Map<String, HolderExtra> mExtras;
        private ViewModel mViewModel;

        public ViewModelHolder(ViewModel model) {
            mExtras = new HashMap<>();
            mViewModel = model;
            mViewModel.setPropertyChangeListener(this);
        }

        @Override
        public void propertyChange(String name, Object value) {
            if (TextUtils.isEmpty(name)) return;

            HolderExtra extra = mExtras.get(name);
            if (extra != null) {
                try {
                    extra.method.invoke(extra.receiver, value);
                } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
                    LOG.e(e);
                }
            }
        }

        public void putExtra(String fieldName, Field field, Method method, Object receiver) {
            HolderExtra extra = new HolderExtra();
            extra.propertyField = field;
            extra.method = method;
            extra.receiver = receiver;
            mExtras.put(fieldName, extra);
        }

        public void release() {
            mViewModel.setPropertyChangeListener(null);
        }
    }

    private Map<Object, ViewModelHolder> mHolders = new HashMap<>();

    @Override
    public void bind(Object target, Object model) {

        boolean isViewModel = model instanceof ViewModel;

        ViewModelHolder holder = null;
        if (isViewModel) {
            // The previous holder is released first so the old model stops pushing changes into
            // this target's views.
            ViewModelHolder old = mHolders.get(target);
            if (old != null) {
                old.release();
            }
            holder = new ViewModelHolder((ViewModel) model);
            mHolders.put(target, holder);
        }

        Class<?> clazz = target.getClass();

        while (true) {
            Field[] fields = clazz.getDeclaredFields();
            for (Field field : fields) {
                BindText bindText = field.getAnnotation(BindText.class);
                if (bindText == null) continue;
                String setMethodName = bindText.method();
                String propertyFieldName = bindText.text();

                Field propertyField = null;

                try {
                    // The lookup covers only fields declared on the model's own class, so a field
                    // inherited from a superclass is not found and that view is skipped.
                    propertyField = model.getClass().getDeclaredField(propertyFieldName);
                } catch (NoSuchFieldException | IllegalArgumentException e) {
                    LOG.e(e);
                }
                if (propertyField == null) {
                    continue;
                }

                if (isViewModel) {
                    ViewModel viewModel = (ViewModel) model;
                    viewModel.putField(propertyFieldName, propertyField);
                }

                String value = null;

                try {
                    // If the model field cannot be read, the exception is logged and value stays
                    // null, so the view is still set to null.
                    Object raw = propertyField.get(model);
                    value = raw == null ? null : raw.toString();
                } catch (IllegalAccessException e) {
                    LOG.e(e);
                } catch (IllegalArgumentException e) {
                    LOG.e(e);
                }

                Method setMethod = null;
                try {
                    // getMethod finds only public methods, inherited ones included; a CharSequence
                    // parameter is tried first, as TextView.setText takes.
                    setMethod = field.getType().getMethod(setMethodName, CharSequence.class);
                } catch (NoSuchMethodException e) {
                    LOG.e(e);
                }

                // fall back to a setter taking a String
                if (setMethod == null) {
                    try {
                        setMethod = field.getType().getMethod(setMethodName, String.class);
                    } catch (NoSuchMethodException e) {
                        LOG.e(e);
                    }
                }

                if (setMethod == null) {
                    continue;
                }

                try {
                    // The view field may be private, so it is made accessible first; a holder
                    // entry is recorded only after this first setter call succeeds.
                    field.setAccessible(true);
                    Object view = field.get(target);
                    setMethod.invoke(view, value);
                    if (holder != null) {
                        holder.putExtra(propertyFieldName, propertyField, setMethod, view);
                    }
                } catch (IllegalAccessException | IllegalArgumentException e) {
                    LOG.e(e);
                } catch (InvocationTargetException e) {
                    LOG.e(e);
                }

            }
            clazz = clazz.getSuperclass();
            // The test comes after moving up, so the target's own class is always scanned, but
            // CustomActivity and its superclasses are not; a fragment's chain runs through Object.
            if (clazz == null || clazz == CustomActivity.class) break;
        }
    }

    @Override
    public void unbind(Object target, Object model) {

    }

    @Override
    public void unbindAll() {
        for (ViewModelHolder holder : mHolders.values()) {
            holder.release();
        }
        mHolders.clear();
    }
}
