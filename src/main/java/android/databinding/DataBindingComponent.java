package android.databinding;

/**
 * The app's binding component. Every binding adapter of this app is a static method, so the
 * component carries no adapter getters; it is handed through inflate/bind calls as is.
 */
public interface DataBindingComponent {
}
