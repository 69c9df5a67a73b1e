package app.emoji

/** The emoji font setup that AppUtils.createEmojiConfig finds: the loader of the provider's font. */
class EmojiConfig(@JvmField val metadataLoader: EmojiConfigHolder)
