/*
 * Fetches a `c_2` view model from the given store on construction, and describes itself in
 * `toString` by identity hash and owner.
 */
package app.viewmodel2

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.LifecycleOwner
import app.viewmodel2.a_2
import app.viewmodel2.c_2

class ViewModelLoaderManager(
    val owner: LifecycleOwner?,
    store: ViewModelStore
) : a_2() {

    init {
        val provider = t7.c_2(
                store,
                c_2.c,
                q0.a_2.b
        )

        val kClass = c_2::class

        // A null result here throws before any lookup.
        val s = I3.b_2.e(kClass)
                ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")

        // The key is the default-key prefix followed by `s`, so every lookup of this class shares
        // one entry in the store.
        val viewModel = provider.j(
                kClass,
                "androidx.lifecycle.ViewModelProvider.DefaultKey:$s"
        ) as c_2
    }

    /**
     * For an owner of class `MainActivity`, this gives a string such as `LoaderManager{1a2b3c in
     * MainActivity{4d5e6f}}`.
     */
    override fun toString(): String = StringBuilder(128).apply {

        append("LoaderManager{")

        append(Integer.toHexString(System.identityHashCode(this@ViewModelLoaderManager)))

        append(" in ")

        val owner = owner

        if (owner == null) {

            append("null")
        } else {
            var simpleName = owner::class.java.simpleName

            // An empty simple name falls back to the full class name cut after its last dot, so
            // `com.x.MainActivity$1` becomes `MainActivity$1`.
            if (simpleName.length <= 0) {

                simpleName = owner::class.java.name

                val lastIndexOf = simpleName.lastIndexOf('.')

                // A name with no dot, or with a dot only at index 0, is kept whole.
                if (lastIndexOf > 0) {

                    simpleName = simpleName.substring(lastIndexOf + 1)
                }
            }

            append(simpleName)

            append('{')

            append(Integer.toHexString(System.identityHashCode(owner)))
        }

        // The first brace closes the owner part and the second closes the whole string.
        append("}}")
    }.toString()
}
