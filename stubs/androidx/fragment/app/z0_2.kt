// Stand-in for an obfuscated activity result contract: StartActivityForResult.
package androidx.fragment.app

import androidx.activity.result.contract.ActivityResultContracts

@Suppress("UNUSED_PARAMETER")
fun z0_2(type: Int) = ActivityResultContracts.StartActivityForResult()
