/*
 * Base for tasks that run against an AccountService, which is taken from DomainContext's service
 * manager unless another one is passed in.
 */
package app.punch

import app.container.DomainContext
import app.copyright.BaseSingleTask
import com.ximalaya.ting.kid.domain.service.AccountService

abstract class AccountServiceTask<R> @JvmOverloads constructor(protected var accountService: AccountService =
                                             DomainContext.instance.serviceManager.accountService) : BaseSingleTask<R>()
