package unnamed

import com.quavavo.pztranslate.http.ai.model.TranslateModeBean

/** Supplier "ali": its compatible mode speaks the same OpenAI-style chat protocol. */
class AliEngine(modeBean: TranslateModeBean) : ChatEngine(modeBean)
