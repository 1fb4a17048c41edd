package ixvelio.app.magiccut.screen.editor.main.menu.sub.insertlayer.gallery

import ixvelio.app.magiccut.screen.picker.PermissionChecker

class GalleryDependencyProvider(
    private val fragment: GalleryFragment,
    private val index : Int
) : Function0<Any> {
    /**
     * Index 0 gives the category controller, 1 the image picker controller, 2 the permission
     * checker and any other index the fragment.
     */
    override fun invoke(): Any {
        return when(index) {
            0 -> GalleryCategoryController(fragment)
            1 -> GalleryImagePickerController(fragment)
            // requireActivity throws unless the fragment is attached.
            2 -> PermissionChecker(fragment.requireActivity())
            else -> fragment
        }
    }
}
