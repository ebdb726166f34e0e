/*
 * Shows a program guide for one category or for a search keyword, with a details panel for the
 * focused program and a long-press menu for playback, favourites, external players and recordings.
 * loadEpg asks ContentRepository for guide data and hands each result to the EPGViewer through an
 * EpgDataProvider; the viewer reports focus and clicks back through epgListener. A first click on
 * a channel stores selectedId and selectedStream and starts a preview, and a second click on the
 * same channel plays it through playStream. Recordings are requested by intents to
 * RecordingService, and their state is read back from RecordingRepository to label programs and
 * build the menu.
 */
package app.epg

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.PopupMenu
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import base.BaseFragment
import com.bumptech.glide.Glide
import com.macsltq2.ltq.R
import com.mradzinski.caster.MediaData
import com.pakdevslab.epg.EPGViewer
import com.pakdevslab.recording.RecordingRepository
import com.pakdevslab.recording.RecordingService
import com.topper865.core.common.AppPreferences
import com.topper865.core.common.formatTimestamp
import com.topper865.core.data.Epg
import com.topper865.core.data.Favorite
import com.topper865.core.data.Stream
import com.topper865.core.epg.EpgService
import databinding.EpgFragmentBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import model.ChannelItem
import model.ProgramItem
import app.content.ContentRepository
import tasks.SearchTask
import util.DeviceIdProvider
import util.EpgDataProvider
import util.createToast
import util.getExternalPlayers
import util.hideView
import util.isAppInstalled
import util.openInApp
import util.playChannel
import util.playProgram
import util.promptAppInstall
import util.showView
import java.io.File
import java.util.concurrent.TimeUnit

class EpgFragment : BaseFragment() {

    private lateinit var binding: EpgFragmentBinding
    private var searchTask: SearchTask? = null

    /**
     * Set when a favourite is toggled, so that the next guide result delivered to loadEpg's
     * subscription keeps the current scroll position instead of jumping to the top; loadEpg clears
     * it after that one use.
     */
    private var initialScroll = false

    /**
     * Stream last chosen by a channel click or by "Watch Live"; playStream plays this stream.
     */
    var selectedStream: Stream? = null

    /**
     * Category passed to the guide query while no keyword is set; replaced by newInstance or
     * onArgumentsReady.
     */
    private var category = -1
    /**
     * Id of the channel clicked last, -1 before any click; comparing a new click against it tells
     * a first click, which previews, from a repeat click, which plays.
     */
    private var selectedId: Int = -1
    private var keyword: String = ""

    /**
     * Lazy, so the clock setting is read once per fragment instance; a 12-hour setting gives times
     * like "08:30 PM", anything else gives "20:30".
     */
    private val timeFormat: String by lazy {
        if (getSettings().getClockFormat() == 12) "hh:mm a" else "HH:mm"
    }

    /**
     * Resolves the configured recording directory, falling back to the
     * default one when none is set.
     */
    private fun resolveRecordingDirectory(): String =
        AppPreferences.getRecordingDirectory() ?: DeviceIdProvider.getDefaultPath()

    /**
     * Resolves a sub directory of the recording directory, keeping it
     * below the recording directory.
     */
    private fun resolveRecordingSubdirectory(relative: String): File {
        // Dropping empty, "." and ".." segments before joining keeps the result under the
        // recording directory; for example "News/../x" becomes segments News and x, giving
        // "<recording dir>/News/x".
        val segments = relative.split('/')
            .filter { it.isNotEmpty() && it != "." && it != ".." }
        return File(resolveRecordingDirectory(), segments.joinToString("/"))
    }

    /**
     * Read lazily from AppPreferences and reused for every channel URL this fragment builds.
     */
    private val userInfo by lazy {
        AppPreferences.getUserInfo()
    }
    private val serverInfo by lazy {
        AppPreferences.getServerInfo()
    }

    /**
     * Receives focus, click, long-click and channel-header events from the guide viewer and turns
     * them into previews, playback or the context menu.
     */
    private val epgListener = object : EPGViewer.EPGClickListener {
        // Shows the details of the focused program
        override fun onEventSelected(channel: ChannelItem?, program: ProgramItem?) {

            // Focus events can arrive while the fragment is not started; returning early keeps
            // Glide and the binding from being touched then.
            if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                return
            }

            Glide.with(this@EpgFragment)
                .load(channel?.logo)
                .into(binding.imgChannel)

            if (program == null) {
                binding.txtTitle.setText("")
                binding.txtDescription.setText("")
                binding.txtTime.setText("")
            } else {
                binding.txtTitle.setText(program.title)
                binding.txtDescription.setText(program.description)
                // Shows the program's start and end in timeFormat, for example "20:00 - 21:00".
                binding.txtTime
                    .setText(
                        String.format(
                            "%s - %s",
                            formatTimestamp(
                                program.start,
                                timeFormat
                            ),
                            formatTimestamp(program.end, timeFormat)
                        )
                    )

                // Looks the program up again to get its stored record for the recording label; any
                // failure is only printed, leaving the title, description and time already shown.
                try {
                    ContentRepository.INSTANCE.getEpgById(program.id)?.let {
                        updateRecordingMessage(it)
                    }
                } catch (t: Throwable) {
                    t.printStackTrace()
                }
            }

        }

        // A click on any program cell acts on its channel: the first click on channel 5 sets
        // selectedId to 5 and previews it, and a second click on channel 5 plays it in full.
        override fun onEventClicked(row: Int, column: Int, channel: ChannelItem?, program: ProgramItem?) {
            if (channel == null) return
            if (channel.id == selectedId) {
                playStream(channel.id)
            } else {
                selectedId = channel.id
                selectedStream = ContentRepository.INSTANCE.getStreamById(channel.id)

                // When the stream is not found, playPreview gets an empty URL, while selectedId
                // has already been updated.
                val url = selectedStream?.channelUrl(userInfo, serverInfo) ?: ""
                playPreview(url)
            }
        }

        // Determines what happens when a program is long clicked
        override fun onEventLongClicked(row: Int, column: Int, channel: ChannelItem?, program: ProgramItem?) {

            if (channel == null) return

            // Without a stored stream for the channel no menu is shown.
            val stream =
                ContentRepository.INSTANCE.getStreamById(channel.id) ?: return

            // Null when no program cell was pressed or its id has no stored record; the recording
            // items are then left out of the menu.
            val epg = program?.let {
                ContentRepository.INSTANCE.getEpgById(it.id)
            }

            val popupMenu =
                PopupMenu(
                    ContextThemeWrapper(
                        context,
                        R.style.AppTheme_PopupMenu
                    ), binding.epgViewer, Gravity.CENTER
                )

            val appList =
                context?.let {
                    getExternalPlayers(it)
                }

            // Item ids are what the click handler below switches on: 1 watch, 3 favourite, 4 to 7
            // recording actions, 9 the "Open With" sub-menu and 10 upward the external players.
            popupMenu.menu.apply {

                add(0, 1, 0, "Watch Live")

                add(
                    0,
                    3,
                    2,
                    if (ContentRepository.INSTANCE.isFavorite("live", stream.streamId)) "Remove Favourite" else "Add Favourite"
                )

                // Recording options for the selected program
                epg?.let {

                    // Read synchronously so the recording status is known before the menu items
                    // are chosen and the menu is shown.
                    val recording = runBlocking {
                        RecordingRepository(requireContext())[it.id]
                    }

                    // A jobId of -1 offers scheduling, and only for recordable programs; any other
                    // jobId offers the item matching the stored status, and a missing record or
                    // any other status adds nothing.
                    if (it.jobId == -1) {

                        if (it.isRecordable) {
                            add(0, 4, 3, "Schedule Recording")
                        }

                    } else {

                        when (recording?.status) {

                            "scheduled" ->
                                add(0, 5, 4, "Cancel Recording")

                            "completed" ->
                                add(0, 6, 5, "Watch Program")

                            "running" ->
                                add(0, 7, 6, "Stop Recording")
                        }

                    }

                }

                // Create sub-menu with 3rd party apps
                val subMenu = addSubMenu(0, 9, 1, "Open With")

                // The player at list index i gets item id 10 + i, so the third player gets 12; the
                // else branch subtracts 10 to find it again.
                appList?.forEachIndexed { index, externalPlayerApp ->

                    subMenu.add(
                        1,
                        10 + index,
                        0,
                        externalPlayerApp.name
                    )

                }
            }

            // Returning true at the end marks every item click as handled.
            popupMenu.setOnMenuItemClickListener { item ->
                val menuId = item.itemId

                when (menuId) {

                    // selectedStream is set first because playStream plays selectedStream.
                    1 -> {
                        selectedStream = stream
                        playStream(stream.streamId)
                    }

                    2 -> {

                        // Casts only when a cast session is connected; otherwise the chain stops
                        // and nothing happens.
                        getHomeActivity()
                            ?.getCaster()
                            ?.takeIf { it.isConnected() }
                            ?.getPlayer()
                            ?.loadMediaAndPlay(
                                MediaData.Builder(
                                    stream.channelUrl(
                                        userInfo,
                                        serverInfo
                                    )
                                )
                                    .setStreamType(2)
                                    .setContentType("video/mpeg2")
                                    .setMediaType(0)
                                    .setThumbnailUrl(stream.streamIcon)
                                    .build()
                            )

                    }

                    3 -> {

                        // Set before the toggle so the guide result that follows keeps its scroll
                        // position.
                        initialScroll = true

                        lifecycleScope.launch {

                            withContext(Dispatchers.IO) {

                                // Runs on the IO dispatcher; the favourite is keyed by the current
                                // profile key, or an empty key when no profile is set.
                                ContentRepository.INSTANCE.toggleFavorite(
                                    Favorite(
                                        AppPreferences.getProfile()?.key ?: "",
                                        stream.streamId,
                                        "live",
                                        stream.streamIcon ?: "",
                                        stream.name ?: ""
                                    )
                                )

                            }

                        }

                    }

                    4 -> {
                        epg?.let {
                            scheduleProgramRecording(
                                stream,
                                it
                            )
                        }
                    }

                    // Both the cancel item and the stop item (7) call scheduleRecording, which
                    // sends only the program id to RecordingService.
                    5 -> {
                        epg?.let {
                            scheduleRecording(it)
                        }
                    }

                    6 -> {
                        epg?.let {

                            // Plays the completed recording of this program with the user's player
                            // type and playback options.
                            it.playProgram(
                                getHomeActivity(),
                                getSettings().getPlayerType(),
                                userInfo,
                                serverInfo,
                                true,
                                playbackOptions = getSettings().getPlaybackOptions()
                            )

                        }
                    }

                    7 -> {
                        epg?.id
                        epg?.let { scheduleRecording(it) }
                    }

                    8 -> {
                        scheduleTestRecording(stream)
                    }

                    else -> {

                        // Maps the item id back to an index in appList; getOrNull gives null for
                        // ids with no matching player, which then do nothing.
                        val index = menuId - 10

                        val app = appList?.getOrNull(index)

                        app?.let { externalPlayerApp ->

                            val installed =
                                context?.let {
                                    isAppInstalled(
                                        it,
                                        externalPlayerApp.packageName
                                    )
                                } ?: false

                            // An installed player is opened with the channel URL; otherwise the
                            // user is asked to install it.
                            if (installed) {

                                context?.let {
                                    openInApp(
                                        it,
                                        stream.channelUrl(
                                            userInfo,
                                            serverInfo
                                        ),
                                        externalPlayerApp.packageName
                                    )
                                }

                            } else {

                                promptAppInstall(
                                    this@EpgFragment,
                                    externalPlayerApp
                                )

                            }

                        }

                    }

                }

                true
            }

            popupMenu.show()

        }

        // Clicking a channel header follows the same preview-then-play rule as clicking one of its
        // programs.
        override fun onChannelClicked(position: Int, channel: ChannelItem?) {
            if (channel == null) return
            if (channel.id == selectedId) {
                playStream(channel.id)
            } else {
                selectedId = channel.id
                selectedStream = ContentRepository.INSTANCE.getStreamById(channel.id)

                val url = selectedStream?.channelUrl(userInfo, serverInfo) ?: ""
                playPreview(url)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // binding is lateinit, so every member that uses it must run after this point.
        binding = EpgFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Disposing the subscription stops guide results from reaching a destroyed view.
        searchTask?.dispose()
        super.onDestroyView()
    }

    /**
     * Redraws the viewer and selects channel -1, clearing any selection.
     */
    private fun resetEpgViewer(epg: EPGViewer) {
        epg.refresh()
        epg.selectChannel(-1, false)
    }

    /**
     * A blank keyword loads the current category with an empty search; a non-blank keyword
     * searches all categories (-1). The previous task is disposed first, so only the latest query
     * updates the viewer.
     */
    private fun loadEpg() {
        if (!keyword.isBlank()) {
            binding.txtSearch.text = "Search results for \"$keyword\""
        } else {
            binding.txtSearch.text = ""
        }
        searchTask?.dispose()
        val task =
            if (keyword.isBlank()) {
                ContentRepository.INSTANCE.getEpg(
                    "", getSettings().getFilterChannels(),
                    getSettings().getSortChannels(),
                    category
                )
            } else {
                ContentRepository.INSTANCE.getEpg(
                    keyword,
                    getSettings().getFilterChannels(),
                    getSettings().getSortChannels(), -1
                )
            }

        // Each result replaces the viewer's data; the view scrolls to the top unless initialScroll
        // was set, and a non-empty result is refreshed and deselected again 250 ms later.
        searchTask = task.subscribe({ epg ->
            val view = binding.epgViewer

            view.setDataProvider(EpgDataProvider(epg))

            if (!initialScroll) {
                view.scrollToPosition(0)
            } else {
                initialScroll = false
            }

            if (epg.size > 0) {
                binding.epgViewer.postDelayed({
                    binding.epgViewer.refresh()
                    binding.epgViewer.selectChannel(-1, false)
                }, 250)
            }

        }, { emit ->
            emit.printStackTrace()
        })
    }

    /**
     * Sends only the program id in the intent, with no URL, path or duration, unlike the two
     * scheduling methods below.
     */
    fun scheduleRecording(event: Epg) {
        val intent = Intent(requireContext(), RecordingService::class.java)
        intent.action = "com.pakdevslab.recording.ACTION_SCHEDULE"
        intent.putExtra("id", event.id)
        requireContext().startService(intent)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getMenuFragment()?.let {
            it.setMenuIcon(R.drawable.netflix)
            it.setLeftMenuView(binding.menuContainer)
        }

        // Tells the user when the guide service reports it is still updating.
        if (EpgService.isRunning()) {
            createToast(
                requireContext(),
                "",
                "EPG Updating in background",
                R.drawable.ic_info
            ).show()
        }

        binding.epgViewer.apply {

            // The listener is attached before loadEpg so events on the first data reach it.
            setEPGClickListener(epgListener)

            isLongClickable = false

            setTimeFormat(
                timeFormat
            )

            loadEpg()

        }
    }

    /**
     * Back first clears an active search and reloads the category guide, consuming the press; with
     * no keyword it returns false and lets the press through.
     */
    override fun consumeBack(): Boolean {
        if (!keyword.isBlank()) {
            keyword = ""
            loadEpg()
            return true
        }
        return false
    }

    /**
     * Plays selectedStream with the configured player type; returns without playing when none is
     * set.
     */
    fun playStream(streamId: Int) {

        val stream = selectedStream ?: return

        playChannel(
            stream,
            getHomeActivity(),
            getSettings().getPlayerType(),
            userInfo,
            serverInfo
        )

    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Schedules a one-minute test recording of the given channel.
     */
    fun scheduleTestRecording(channel: Stream) {
        // The body runs through runWithPermission.
        runWithPermission {
            val url = channel.channelUrl(userInfo, serverInfo, "m3u8")
            val recordingDir = resolveRecordingSubdirectory(channel.name + "/Test")
            if (!recordingDir.exists()) recordingDir.mkdirs()

            val dateStr = formatTimestamp(System.currentTimeMillis(), "ddMMyyyy")
            val path = "${recordingDir.path}/$dateStr.mp4"
            // One minute, sent as a duration of 60000 / 1000 = 60 seconds.
            val durationMs = TimeUnit.MINUTES.toMillis(1)

            val intent = Intent(requireContext(), RecordingService::class.java)
            intent.action = "com.pakdevslab.recording.ACTION_SCHEDULE"
            intent.putExtras(
                bundleOf(
                    "id"       to (System.currentTimeMillis() / 1000L).toInt(),
                    "title"    to "Test ${formatTimestamp(System.currentTimeMillis(), "HH:mm")}",
                    "url"      to url,
                    "path"     to path,
                    "duration" to durationMs / 1000L,
                    "start"    to System.currentTimeMillis()
                )
            )
            requireContext().startService(intent)
        }
    }

    /**
     * Schedules a recording of the given program on the given channel.
     */
    fun scheduleProgramRecording(channel: Stream, event: Epg) {
        runWithPermission {
            val url = channel.channelUrl(
                userInfo,
                serverInfo,
                "m3u8"
            )
            // Files go under "<channel>/<program title>", with path segments filtered by
            // resolveRecordingSubdirectory.
            val recordingDir = resolveRecordingSubdirectory(channel.name + "/" + event.title)
            if (!recordingDir.exists()) recordingDir.mkdirs()

            // The file name is the program's start day as eight digits, ddMMyyyy, with a .ts
            // extension.
            val dateStr = formatTimestamp(event.startTimestamp, "ddMMyyyy")
            val path = "${recordingDir.path}/$dateStr.ts"
            // A program already on air records from now: for a program from 20:00 to 21:00 asked
            // for at 20:15, durationMs covers 45 minutes, sent as 2700 seconds, while the start
            // extra still carries the program's own start.
            val start = if (event.isCurrent) System.currentTimeMillis() else event.startTimestamp
            val durationMs = event.stopTimestamp - start

            val intent = Intent(requireContext(), RecordingService::class.java)
            intent.action = "com.pakdevslab.recording.ACTION_SCHEDULE"
            intent.putExtras(
                bundleOf(
                "id"       to event.id,
                "title"    to event.title,
                "url"      to url,
                "path"     to path,
                "duration" to durationMs / 1000L,
                "start"    to event.startTimestamp
            )
            )

            requireContext().startService(intent)
        }
    }

    /**
     * Reads the stored recording synchronously and sets the label: hidden with no recording,
     * "RECORDING NOW" or "RECORDING SCHEDULED" for those statuses, and "AVAILABLE TO WATCH" for
     * any other status.
     */
    private fun updateRecordingMessage(event: Epg) {
        val recording = runBlocking {
            RecordingRepository(requireContext())[event.id]
        }

        when {
            recording == null -> {
                hideView(binding.txtRecorded)
            }

            recording.status == "running" -> {
                showView(binding.txtRecorded)
                binding.txtRecorded.text = "RECORDING NOW"
            }

            recording.status == "scheduled" -> {
                showView(binding.txtRecorded)
                binding.txtRecorded.text = "RECORDING SCHEDULED"
            }

            else -> {
                showView(binding.txtRecorded)
                binding.txtRecorded.text = "AVAILABLE TO WATCH"
            }
        }
    }

    override fun onArgumentsReady(arguments: Bundle) {
        if (arguments.getInt("category", category) != category ||
            arguments.getString("keyword", keyword) != keyword
        ) {
        }

        // Keys missing from the arguments keep the current category and keyword, and the guide is
        // reloaded either way.
        category = arguments.getInt("category", category)
        keyword = arguments.getString("keyword", keyword)

        loadEpg()
    }

    /**
     * Resets the viewer 250 ms after the fragment becomes visible, the same refresh and deselect
     * that loadEpg does after data arrives.
     */
    override fun onVisible() {
        binding.epgViewer.postDelayed({
            resetEpgViewer(binding.epgViewer)
        }, 250)
    }

    companion object EpgFragmentFactory {

        /**
         * Sets only the category; keyword stays blank, so the first load shows that category
         * rather than a search.
         */
        fun newInstance(category: Int): EpgFragment {
            return EpgFragment().apply {
                this.category = category
            }
        }

    }

}
