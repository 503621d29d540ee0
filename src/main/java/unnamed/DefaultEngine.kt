package unnamed

import com.quavavo.pztranslate.http.ai.model.TranslateModeBean

/** Any other supplier: the plain OpenAI-style chat protocol. */
class DefaultEngine(modeBean: TranslateModeBean) : ChatEngine(modeBean)
