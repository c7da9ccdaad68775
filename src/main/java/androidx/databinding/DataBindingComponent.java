package androidx.databinding;

/**
 * The data binding compiler normally generates this; the runtime AAR does not ship it.
 * The app's layouts use no binding adapters, so it declares nothing.
 */
public interface DataBindingComponent {
}
