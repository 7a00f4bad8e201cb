package nl.zalnefen.hulpapp.data

/**
 * An exception that should be thrown if no cameras are available
 */
class NoCamerasAvailableException : Exception()
