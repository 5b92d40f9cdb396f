package u425u425u420u420u41fu420u41fu425.u424u425u425u424u41fu41fu425.u424u41fu425u424u41fu424u424u424

/** The answer for one asked permission. */
class u424u41fu425u424u41fu424u424u424(val granted: Boolean)
