package app.pro

/** Posted by ProState when the Pro state changes. */
class ProUpdateEvent
