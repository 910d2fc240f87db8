// Stand-in for the data binding compiler's generated androidx.databinding.DataBindingComponent:
// the program's binding adapters are all static, so the generated interface has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
