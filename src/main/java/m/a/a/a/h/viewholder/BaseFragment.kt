/*
 * Fragment base that clears its loaded flag on each pause and resume and calls the onShown hook on
 * every resume.
 */
package m.a.a.a.h.viewholder

import android.view.View
import androidx.fragment.app.Fragment
import br.com.meldedex.allinone.view.mainTabbed.MainTabbedActivity

open class BaseFragment : Fragment() {
    var titleRes: Int? = null

    lateinit var rootView: View
    var loaded = false

    override fun onPause() {
        super.onPause()
        loaded = false
    }

    override fun onResume() {
        super.onResume()
        loaded = false
        onShown()
    }

    open fun onShown() {
    }

    fun getMainActivity(): MainTabbedActivity {
        // Throws when the host is not a MainTabbedActivity or the fragment is detached.
        return activity as MainTabbedActivity
    }
}
