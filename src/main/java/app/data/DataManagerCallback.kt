package app.data

/**
 * Held by DataManager as its callback; nothing is called on it.
 */
class DataManagerCallback
