package app.player

/** An installed app that can play a stream, shown under "Open With". */
data class ExternalPlayerApp(val name: String, val packageName: String)
