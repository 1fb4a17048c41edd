// Stand-in for an unknown outside SDK helper made for the home screen: holds its activity.
package pb

import android.app.Activity

class j_2(val activity: Activity)
