"""Account area: the passport (SMS login, logout), the account's children and its settings.

An SMS code is issued per phone (as the app sends it: encrypted or plain), logged as a gateway would
send it, and only that code is accepted for that phone. A phone unknown to data/account.json gets a
new account with no children (the app then adds its default child)."""
import random

from server import route, data, state, log

PASSPORT = r'passport\..*|mobile\..*'


def acc():
    if 'accounts' not in state:
        state.update(accounts={a['uid']: dict(a, children=[dict(c) for c in a['children']])
                               for a in data('account')['accounts']},
                     sms={}, biz={}, tokens={}, last_sms={}, next_id=[40001])
    return state


def account_for(req):
    """The account the request names by uid (parameter) or token (cookie), or None."""
    s = acc()
    uid = req.int('uid', 0) or s['tokens'].get(req.cookies.get('token', ''), 0)
    return s['accounts'].get(uid)


def new_id():
    s = acc()
    s['next_id'][0] += 1
    return s['next_id'][0]


@route('/mobile/nonce/{ts}', host=PASSPORT)
def nonce(req):
    return {'ret': 0, 'msg': '0', 'nonce': 'n%d' % random.randrange(10 ** 9)}


@route('/mobile/sms/v3/send', host=PASSPORT)
def send_sms(req):
    mobile = req.arg('mobile') or ''
    if not mobile.strip():
        return {'ret': 1005, 'msg': '手机号不能为空'}
    code = '%06d' % random.randrange(10 ** 6)
    acc()['sms'][mobile] = code
    state['last_sms'] = {'mobile': mobile, 'code': code}
    log('SMS to', mobile, 'code', code)
    return {'ret': 0, 'msg': '发送成功'}


@route('/stand-in/sms/last')
def last_sms(req):
    """The gateway's outbox: the last code sent (for a test that reads its SMS)."""
    return acc()['last_sms']


@route('/mobile/sms/v2/verify', host=PASSPORT)
def verify_sms(req):
    mobile, code = req.arg('mobile') or '', req.arg('code') or ''
    if not code or acc()['sms'].get(mobile) != code:
        return {'ret': 1010, 'msg': '验证码错误'}
    del state['sms'][mobile]
    key = 'bk%d' % random.randrange(10 ** 9)
    state['biz'][key] = mobile
    return {'ret': 0, 'msg': '0', 'bizKey': key}


@route('/mobile/login/quick/v2', host=PASSPORT)
def login_quick(req):
    s = acc()
    mobile = s['biz'].pop(req.arg('smsKey') or '', None)
    if mobile is None:
        return {'ret': 1011, 'msg': '验证已过期，请重新获取验证码'}
    a = next((x for x in s['accounts'].values() if x.get('cipher') == mobile or x['phone'] == mobile), None)
    if a is None:
        uid = new_id()
        a = s['accounts'][uid] = {'uid': uid, 'phone': mobile[-11:], 'nickname': '新用户', 'children': []}
    a['cipher'] = mobile
    token = 't%d_%d' % (a['uid'], random.randrange(10 ** 9))
    s['tokens'][token] = a['uid']
    p = a['phone']
    return {'ret': 0, 'msg': '0', 'uid': a['uid'], 'token': token, 'mNickname': a['nickname'],
            'mobileMask': p[:3] + '****' + p[-4:] if len(p) >= 7 else p, 'toSetPwd': False, 'isFirst': not a['children']}


@route('/mobile/v1/thirdparty/getBindStatus', host=PASSPORT)
def bind_status(req):
    return {'ret': 0, 'msg': '0', 'bindStatuses': []}


@route('/mobile/logout', host=PASSPORT)
def passport_logout(req):
    return {'ret': 0, 'msg': '0'}


@route('/kids/account/logout')
def logout(req):
    return {'ret': 0, 'msg': '0'}


@route('/kids/account/children')
def children(req):
    a = account_for(req)
    if a is None:
        return {'ret': 50, 'msg': '请先登录'}
    parent = {'uid': a['uid'], 'paidStatus': '4', 'svipPaidStatus': '4', 'status': 1,
              'privileges': {'openAccount': False, 'hasScan': 0}}
    return {'ret': 0, 'msg': '0', 'data': {'parent': parent, 'children': a['children']}}


def child_fields(req, child):
    for name in ('nickName', 'birthday', 'logoPic'):
        if req.arg(name) is not None:
            child[name] = req.arg(name)
    if req.arg('sex') is not None:
        child['sex'] = req.int('sex')
    if req.arg('ageGroupId') is not None:
        child['ageGroupId'] = child['newAgeGroupId'] = req.int('ageGroupId')
    return child


@route('/kids/account/child/add', method='POST')
def add_child(req):
    a = account_for(req)
    if a is None:
        return {'ret': 50, 'msg': '请先登录'}
    if not (req.arg('nickName') or '').strip():
        return {'ret': 1, 'msg': '请填写宝贝昵称'}
    a['children'].append(child_fields(req, {'id': new_id(), 'sex': 0}))
    return {'ret': 0, 'msg': '0', 'data': {'toastMessage': '添加成功'}}


@route('/kids/account/child/modify', method='POST')
def modify_child(req):
    a = account_for(req)
    child = next((c for c in a['children'] if c['id'] == req.int('babyId')), None) if a else None
    if child is None:
        return {'ret': 1, 'msg': '宝贝不存在'}
    child_fields(req, child)
    return {'ret': 0, 'msg': '0', 'data': {'toastMessage': '修改成功'}}


@route('/kids/account/child/remove', method='POST')
def remove_child(req):
    a = account_for(req)
    if a is None or len(a['children']) <= 1:
        return {'ret': 1, 'msg': '至少保留一个宝贝'}
    a['children'] = [c for c in a['children'] if c['id'] != req.int('babyId')]
    return {'ret': 0, 'msg': '0'}
