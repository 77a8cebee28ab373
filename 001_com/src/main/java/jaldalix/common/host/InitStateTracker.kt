package jaldalix.common.host

/**
 * The SDK's init state: NOT_INIT until init starts, then INITING, then INIT_SUCCESS or INIT_FAIL.
 */
class InitStateTracker {

    enum class InitState {
        NOT_INIT,
        INITING,
        INIT_SUCCESS,
        INIT_FAIL
    }

    @Volatile
    var state: InitState = InitState.NOT_INIT
        private set

    fun updateState(state: InitState) {
        this.state = state
    }

    companion object {
        @JvmStatic
        val instance = InitStateTracker()
    }
}
