package r4

internal class CategoryListCallback(private val fragment: CategoryFragment) : (List<*>?) -> Unit {
    override fun invoke(data: List<*>?) {
        // Null data leaves the current list unchanged.
        data?.let {
            fragment.updateList(it)
        }
    }

}
