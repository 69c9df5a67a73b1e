/*
 * Builds a User from the id and name and inserts it on the IO dispatcher. Only after that insert
 * has finished does it call cache.refresh().
 */
package account

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tech.solviria.offscreen_android.utils.database.model.User

class CreateUserTask(
    private val userId: String,
    private val userName: String,
    private val cache: AccountManager
) {
    suspend operator fun invoke() {
        val user = User(userId, userName)
        withContext(Dispatchers.IO) { InsertUserTask(cache, user).invoke() }
        cache.refresh()
    }
}
