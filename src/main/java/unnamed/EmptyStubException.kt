package unnamed

/**
 * Adds no members and differs from UnusedSuperStub only by type.
 */
class EmptyStubException : UnusedSuperStub()
