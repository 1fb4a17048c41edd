/*
 * Shows device images in a three-column grid with a category strip above it, and passes a picked
 * image URI to the activity-wide EditorViewModel. onCreateView binds the views by hand, so it must
 * run before setupRecyclerViews, onViewCreated and onResume, which all read the lateinit binding.
 * Permission drives the permission panel: onViewCreated shows it and requests access when access
 * is missing, and each onResume hides it and loads images once access is granted. launchCamera
 * puts a temp file on the picker view model before it starts the capture, and
 * ActivityResultCallbacks receives the result.
 */
package ixvelio.app.magiccut.screen.editor.main.menu.sub.insertlayer.gallery

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import base.BaseSubMenuFragment
import callbacks.ActivityResultCallbacks
import com.airbnb.epoxy.EpoxyRecyclerView
import common.fileProviderUri
import databinding.FragmentLayoutBinding
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import observe.collectWithLifecycle
import shared.EditorViewModel
import timber.log.Timber
import ixvelio.app.magiccut.R
import ixvelio.app.magiccut.screen.picker.PermissionChecker
import ixvelio.app.magiccut.screen.picker.PickerViewModel
import ui.setClickListener
import viewmodel.ViewModelProducer

class GalleryFragment : BaseSubMenuFragment(), OnGalleryImageClickListener, OnCameraClickListener {

    /**
     * Set only in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentLayoutBinding

    var job: Job? = null

    /**
     * LazyThreadSafetyMode.NONE adds no locking, so this must only be read from one thread, here
     * the main thread.
     */
    val pickerViewModelLazy =
        lazy(LazyThreadSafetyMode.NONE, ViewModelProducer(10, this, GalleryDependencyProvider(this, 6)))

    val editorViewModelLazy = activityViewModels<EditorViewModel>()

    val imagePickerControllerLazy = lazy(GalleryDependencyProvider(this, 1))

    val categoryControllerLazy = lazy(GalleryDependencyProvider(this, 0))

    val permissionCheckerLazy = lazy(GalleryDependencyProvider(this, 2))

    /**
     * As a field initializer this registers during construction, which the Activity Result API
     * requires to happen before the fragment is started.
     */
    val cameraLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActivityResultCallbacks(this, 28))

    override fun observeViewModel() {
        super.observeViewModel()
        val state = viewModel().state
        // Collection is tied to viewLifecycleOwner rather than the fragment, so it follows the
        // view, which can be destroyed and recreated while the fragment lives.
        collectWithLifecycle(state, viewLifecycleOwner, GalleryActions(this, 2))
    }

    override fun setupRecyclerViews() {
        initViews()
        (binding.rcvCategory as EpoxyRecyclerView).setItemSpacingDp(8)
        (binding.rcvCategory as EpoxyRecyclerView).setController(
            categoryControllerLazy.value as GalleryCategoryController
        )
        (binding.rcvList as EpoxyRecyclerView).setController(
            imagePickerControllerLazy.value as GalleryImagePickerController
        )
        val rcvList = binding.rcvList
        // Three spans per row, vertical, not reversed.
        val manager = GridLayoutManager(requireContext(), 3, RecyclerView.VERTICAL, false)
        (rcvList as EpoxyRecyclerView).layoutManager = manager
        setClickListener(binding.vGoSetting as TextView, GalleryActions(this, 1))
    }

    override fun viewModel(): PickerViewModel = pickerViewModelLazy.value as PickerViewModel

    val pickerViewModel get() = viewModel()

    override fun launchCamera() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // resolveActivity returns null when no installed app handles image capture, and then the
        // tap does nothing.
        if (intent.resolveActivity(requireActivity().packageManager) != null) {
            var file: File? = null
            try {
                val viewModel = viewModel()
                // A null suffix makes Java use ".tmp"; the file sits in the app's external
                // pictures directory.
                val tempFile = File.createTempFile(
                    "photo_camera",
                    null,
                    viewModel.repository.context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                )
                viewModel.cameraFile = tempFile
                file = tempFile
            } catch (e: IOException) {
                Timber.tag("LogService")
                Timber.d(e, "Unable to create camera temp file")
            }
            if (file != null) {
                val context = requireContext()
                // The camera writes the full-size photo to this content URI instead of returning a
                // thumbnail.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, fileProviderUri(context, file))
                cameraLauncher.launch(intent)
            }
        }
    }

    override fun onImageUriSelected(uri: Uri) {
        editorViewModelLazy.value.pickedImageUri.post(uri)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with no parent; the fragment manager attaches the returned root itself.
        val view = inflater.inflate(R.layout.editor_sub_menu_gallery_fragment, null, false)
        // Id of the view being looked up, reported when it is missing
        var missingId = R.id.ll_permission
        val llPermission = ViewBindings.findChildViewById<LinearLayout>(view, R.id.ll_permission)
        if (llPermission != null) {
            missingId = R.id.rcv_category
            val rcvCategory = ViewBindings.findChildViewById<EpoxyRecyclerView>(view, R.id.rcv_category)
            if (rcvCategory != null) {
                missingId = R.id.rcv_list
                val rcvList = ViewBindings.findChildViewById<EpoxyRecyclerView>(view, R.id.rcv_list)
                if (rcvList != null) {
                    missingId = R.id.tvPermission
                    // tvPermission must exist but is not kept in the binding.
                    if (ViewBindings.findChildViewById<TextView>(view, R.id.tvPermission) != null) {
                        missingId = R.id.vGoSetting
                        val vGoSetting = ViewBindings.findChildViewById<TextView>(view, R.id.vGoSetting)
                        if (vGoSetting != null) {
                            // Assumes the layout root is a FrameLayout; any other root throws
                            // ClassCastException.
                            val root = view as FrameLayout
                            binding = FragmentLayoutBinding(root, llPermission, rcvCategory, rcvList, vGoSetting, 8)
                            return root
                        }
                    }
                }
            }
        }
        // Reached when any lookup fails; missingId names the first missing view, e.g. a null
        // rcv_list reports rcv_list.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so returning from system settings with access granted hides the
        // panel and loads images.
        if ((permissionCheckerLazy.value as PermissionChecker).isGranted()) {
            binding.llPermission.isVisible = false
            viewModel().loadImages()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before the first onResume, so the panel is visible while the request is pending.
        if (!(permissionCheckerLazy.value as PermissionChecker).isGranted()) {
            binding.llPermission.isVisible = true
            (permissionCheckerLazy.value as PermissionChecker).requestPermission(GalleryActions(this, 0))
            lifecycleScope.launch(block = PermissionCheckBlock(this, null))
        }
    }
}
