package ir.talsarex.app.license.billing

import android.app.Activity
import androidx.activity.result.ActivityResultRegistry

/** Host the in-app billing flows attach to: an activity and its activity result registry. */
data class BillingHost(val activity: Activity, val registry: ActivityResultRegistry)
