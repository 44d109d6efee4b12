package actions2

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.KalturaUploadData

/** Receives the result of a finished file upload (the uploaded media's data). */
fun interface UploadConsumer : MNConsumer<KalturaUploadData>
