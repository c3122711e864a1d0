"""Reading area: picture books, partner e-books, textbooks, practice, courses, camp class, pupils' works."""
import base64
import json

from server import ROUTES, route, data, state, album, tracks, page, tone

IMG = 'https://images.cdn.example/stand-in/image/%s.png'


def track(track_id):
    return next((t for t in data('catalogue')['tracks'] if str(t['id']) == str(track_id)), None)


def first(route_fn):
    """Puts a route before the ones other areas register for the same path."""
    ROUTES.insert(0, ROUTES.pop())
    return route_fn


def delegate(req, me):
    """Answers with the next route of another area that takes this request, as if mine were absent."""
    for method, host_re, regex, fn in ROUTES:
        if fn is not me and (not method or method == req.method) and regex.fullmatch(req.path):
            return fn(req)
    return 404, {'ret': 404, 'msg': 'no such request'}


# --- picture books -------------------------------------------------------------------------

def record_json(t, opened=False):
    """One book of a picture-book album, as DalteNixDetail.Record reads it; a book read whole when free or when the
    asking account may read its album (opened: bought it)."""
    return {'albumId': t['albumId'], 'recordId': t['id'], 'recordTitle': t['title'], 'coverPath': t['cover'],
            'vipType': 0 if t['free'] or opened else 2, 'freeType': 0 if t['free'] else 2, 'freePages': 1,
            'isTryOut': not (t['free'] or opened), 'isAuthorized': t['free'] or opened}


@route('/kids/content/dalte-nix-detail')
@route('/mobile/album/hb/queryDetailPage')
def dalte_nix_detail(req):
    a = album(req.arg('albumId'))
    if not a or a['kind'] != 'picbook':
        return {'ret': 404, 'msg': '绘本不存在', 'data': None}
    books, price, opened = tracks(a['id']), int(round(a['price'] * 100)), play('opened')(req, a)  # price in fen, as the payment panel reads it
    return {'ret': 0, 'msg': '', 'data': {
        'albumId': a['id'], 'albumUid': 1, 'coverPath': a['cover'], 'hasFreeTrack': True, 'isAuthorized': opened,
        'albumType': 2, 'hbType': 1 if len(books) > 1 else 0, 'isFinished': 2, 'isSubscribe': False,
        'isTryout': False, 'playCount': 5200, 'status': 1, 'subscriptionCount': 80,
        'richIntro': 'https://m.audiokids.example/kids/h5/album/rich-intro?albumId=%d' % a['id'],  # its 简介 page (routes/web.py)
        'shortIntro': a['intro'], 'tagList': [], 'title': a['title'], 'vipType': 0, 'labelType': 0,
        'recordCount': len(books), 'recordList': [record_json(t, opened) for t in books], 'inAlbumBlackList': False,
        'shareUrl': '', 'shareMiniProgramPath': '',
        'price': {'rmbPrice': price, 'vipRmbPrice': price * 4 // 5} if price else None}}


def stage(t):
    """A book's pages as the picture-book player's StageData: one picture and one line of text a page."""
    lines = data('reading')['pages'].get(str(t['id']), [t['title']])
    colours = data('reading')['pageColours']
    step = 1000 * t['duration'] // len(lines) or 1
    screens = [{'screenIndex': i, 'stageId': t['id'], 'displayElementsCnt': 1,
                'displayTime': {'begin': i * step, 'end': (i + 1) * step},
                'elements': [{'type': 'PICTURE', 'url': IMG % colours[i % len(colours)], 'zIndex': 0,
                              'displayTime': {'begin': i * step, 'end': (i + 1) * step}},
                             {'type': 'TEXT', 'chineseText': line, 'zIndex': 1, 'url': '',
                              'displayTime': {'begin': i * step, 'end': (i + 1) * step}}]}
               for i, line in enumerate(lines)]
    return {'audioUrl': t['audio'], 'screenCnt': len(screens), 'screens': screens, 'stageId': t['id'],
            'stageType': 'PICTURE_BOOK', 'startScreenNum': 0, 'version': 1}


# A book's pages come with its play info: picture-book tracks only
@first
@route('/kids/content/play-info')
def picbook_play_info(req):
    t = track(req.arg('trackId'))
    if not t or album(t['albumId'])['kind'] != 'picbook':
        return delegate(req, picbook_play_info)
    return {'ret': 0, 'msg': '', 'data': None if not t['free'] else {
        'trackId': t['id'], 'trackUid': t['id'], 'title': t['title'], 'coverPath': t['cover'],
        'duration': t['duration'], 'status': 0, 'isFree': True, 'isPaid': False, 'isAuthorized': True,
        'playPath': t['audio'], 'freePages': len(stage(t)['screens']), 'recordType': 1,
        'dalteNixContent': json.dumps(stage(t), ensure_ascii=False)}}


# A book not bought plays its try-out: picture-book tracks only
@first
@route('/kids/content/paid-play-info/{trackId}/{time}')
def picbook_paid_play_info(req):
    """A book's pages with play's answer; a book not bought gets the try-out its detail offers (record_json's
    freePages), its audio in the play protocol's fields as play gives a free track's, and the app stops after
    those pages and shows the purchase path."""
    t = track(req.params['trackId'])
    if not t or album(t['albumId'])['kind'] != 'picbook':
        return delegate(req, picbook_paid_play_info)
    answer, pages = delegate(req, picbook_paid_play_info), stage(t)
    if answer['data']['noAuthorizedReason']:
        pages['screens'] = pages['screens'][:record_json(t)['freePages']]  # the try-out holds its free pages only
        pages['screenCnt'] = len(pages['screens'])
        answer['data'].update(isTryOut=True, noAuthorizedReason=0, freePages=record_json(t)['freePages'],
                              domain='https://audio.example', apiVersion='1.0',
                              fileId=base64.b64encode(b'%d.wav' % t['id']).decode(),
                              ep='k%d-s%d-t%d-%s' % (t['id'], t['id'], t['id'], req.params['time']))
    answer['data'].update(dalteNixContent=json.dumps(pages, ensure_ascii=False), recordType=1)
    return answer


# --- partner e-books: the reader SDK's book server (its engine's stand-in, cn.quanozo.QuanoZoViewer) ---

ELLA = r'ella\.reader\.example'


def ella_book(req):
    """The book the code names (reading.json) and None, or None and the server's refusal."""
    b = data('reading')['ellaBooks'].get(req.params['bookCode'])
    if not b:
        return None, (404, {'code': 40004, 'message': '绘本不存在', 'data': None})
    if not req.arg('sign'):
        return None, (403, {'code': 40003, 'message': '没有阅读权限', 'data': None})
    return b, None


@route('/books/{bookCode}', host=ELLA)
def ella_pages(req):
    """A book for the engine to download: each page's text and picture."""
    b, refused = ella_book(req)
    return refused or {'code': 0, 'message': '', 'data': {'bookCode': req.params['bookCode'], 'title': b['title'],
                                                          'pages': [{'text': t, 'image': IMG % c} for c, t in b['pages']]}}


@route('/books/{bookCode}/permission', host=ELLA)
def ella_permission(req):
    """The right to read a book with the sign: the reading modes it offers, and a trial (readType TRY) of its
    first tryPages pages, as a sign gives an account without membership or purchase (none has one here)."""
    b, refused = ella_book(req)
    return refused or {'code': 0, 'message': '', 'data': {'bookCode': req.params['bookCode'], 'bookMode': 'BOOK_PLAY,BOOK_READ',
                                                          'readType': 'TRY', 'tryPages': b['tryPages']}}


@route('/mobile/album/picture/book/uploadReadHistory')
def ella_history(req):
    """The page a child reached in a partner e-book."""
    state.setdefault('ellaHistory', {})[req.arg('bookCode')] = req.int('bookPage')
    return {'ret': 0, 'msg': '', 'data': {}}


@route('/mobile/album/picture/book/uploadReadComplete')
def ella_complete(req):
    state.setdefault('ellaFinished', set()).add(req.arg('bookCode'))
    return {'ret': 0, 'msg': '', 'data': None}


# --- courses -------------------------------------------------------------------------------

def course_of(req):
    """The course (reading.json) and its album, picked by albumId or courseId."""
    for album_id, c in data('reading')['courses'].items():
        if str(req.arg('albumId')) == album_id or str(req.arg('courseId')) == str(c['courseId']):
            return c, album(album_id)
    return None, None


def play(name):
    """The delivery's own name (routes/play.py): the asking account (uid), what it bought (bought), what it may hear (opened)."""
    return next(fn for *_, fn in ROUTES if fn.__name__ == 'paid_play_info').__globals__[name]


@route('/mobile/album/album/queryCourseDetail')
def course_detail(req):
    c, a = course_of(req)
    if not c:
        return {'ret': 404, 'msg': '课程不存在', 'data': None}
    return {'ret': 0, 'msg': '', 'data': {
        'courseId': c['courseId'], 'albumId': a['id'], 'albumUid': 1, 'title': a['title'], 'shortIntro': a['intro'],
        'coverPath': a['cover'], 'planDays': c['planDays'], 'joinUserCount': 1200,
        'isAuthorized': not (a['price'] or a['vip']) or play('opened')(req, a),
        'status': 1, 'vipType': 2 if a['price'] else 1 if a['vip'] else 0,
        'richInfo': 'https://m.audiokids.example/kids/h5/album/rich-intro?albumId=%d' % a['id'], 'studyDays': 0, 'studyFinishStatus': 0,
        'courseFinishStatus': 2, 'priceInfo': {'rmbPrice': int(a['price'] * 100), 'vipRmbPrice': int(a['price'] * 80)}}}


def unit_json(c, a, n, u, baby=None, opened=False):
    """A course unit (CourseUnit) with its lessons, each one of the album's tracks, with the child's progress and quiz stars; a lesson
    is authorized when free or when the asking account may hear the course (opened: bought it), a unit when all its are."""
    lessons = [track(i) for i in u['trackIds']]
    done = state.get('courseRecords', {})
    return {'albumId': a['id'], 'id': u['unitId'], 'title': u['title'], 'shortIntro': a['intro'], 'status': 1,
            'coverPath': a['cover'], 'albumCoverPath': a['cover'], 'albumTitle': a['title'], 'unitIndex': n,
            'hasUnitTest': str(u['unitId']) in data('reading')['unitQuizzes'], 'testId': u['unitId'], 'isAuthorized': opened or all(t['free'] for t in lessons),
            'isTryOut': n == 1, 'task': '跟读本单元的单词', 'richIntro': '',
            'unitFinishStatus': 1 if u['unitId'] in state.get('passedUnits', []) else 0,
            'stars': state.get('quizResults', {}).get((baby, str(u['unitId'])), {}).get('stars', 0),
            'recordList': [{'albumId': a['id'], 'recordId': t['id'], 'unitRecordId': t['id'], 'title': t['title'],
                            'duration': t['duration'], 'recordIndex': t['index'], 'isAuthorized': opened or t['free'],
                            'isTryOut': t['free'], 'isPaid': not t['free'], 'playPath': t['audio'],
                            'totalLength': t['duration'], 'hasStudyHistory': (baby, t['id']) in done,
                            'playedDuration': done.get((baby, t['id']), (0, 0))[0],
                            'finishStatus': done.get((baby, t['id']), (0, 0))[1]} for t in lessons]}


@route('/kids/content/course-units')
def course_units(req):
    c, a = course_of(req)
    if not c:
        return {'ret': 404, 'msg': '课程不存在', 'data': None}
    units = [unit_json(c, a, n, u, req.int('babyId'), play('opened')(req, a)) for n, u in enumerate(c['units'], 1)]
    part, total = page(units, req.int('currentPage', 1), req.int('pageSize', 20))
    return {'ret': 0, 'msg': '', 'data': {'currentPage': req.int('currentPage', 1), 'pageSize': req.int('pageSize', 20),
                                          'totalSize': total, 'dataList': part}}


@route('/kids/content/unit-detail')
@route('/kids/content/unit-detail-by-record-id')
def unit_detail(req):
    c, a = course_of(req)
    for n, u in enumerate(c['units'] if c else [], 1):
        if str(u['unitId']) == str(req.arg('unitId')) or int(req.int('recordId')) in u['trackIds']:
            return {'ret': 0, 'msg': '', 'data': unit_json(c, a, n, u, req.int('babyId'), play('opened')(req, a))}
    return {'ret': 404, 'msg': '单元不存在', 'data': None}



@route('/kids/content/post-course-media-record')
def course_media_record(req):
    """A lesson's furthest progress for the child: where the player stood (s, as its lessons' duration) and whether it finished."""
    records, key = state.setdefault('courseRecords', {}), (req.int('babyId'), req.int('recordId'))
    records[key] = tuple(map(max, records.get(key, (0, 0)), (req.int('playTime'), req.int('finishStatus'))))
    return {'ret': 0, 'msg': '', 'data': None}

# --- practice albums -----------------------------------------------------------------------

def mine(req, name):
    """The asking account's and child's own part of a practice state (name): the child the request's cookie names
    (babyId, the app's selected child)."""
    return state.setdefault(name, {}).setdefault((play('uid')(req), req.cookies.get('babyId')), {})


def quizzes(req, album_id, record_id=None):
    """The album's quizzes (reading.json) as PracticeReadPageQuizItemBean, with what the asking child answered."""
    done = mine(req, 'quizAnswers')
    return [{'quizId': q['quizId'], 'recordId': q['recordId'], 'recordName': track(q['recordId'])['title'],
             'question': q['question'], 'choices': [{'key': k, 'value': v} for k, v in q['choices']],
             'correctAnswer': q['correctAnswer'], 'quizTts': 'https://audio.example/stand-in/audio/%d.wav' % q['quizId'],
             'isCompleted': q['quizId'] in done}
            for q in data('reading')['quizzes'].get(str(album_id), [])
            if record_id is None or str(q['recordId']) == str(record_id)]


@route('/kids/content/learnPractice/detailPage/album/detail/basicInfo')
def practice_basic_info(req):
    a = album(req.arg('albumId'))
    if not a:
        return {'ret': 404, 'msg': '专辑不存在', 'data': None}
    return {'ret': 0, 'msg': '', 'data': {'albumInfoResult': {
        'albumId': a['id'], 'albumUid': 1, 'coverPath': a['cover'], 'coverType': 0, 'labelType': 0, 'playCount': 12000,
        'albumType': 0, 'totalRecordCount': len(tracks(a['id'])), 'albumName': a['title'], 'isInBookshelf': False,
        'isLearnPracticeAlbum': str(a['id']) in data('reading')['quizzes'], 'isSvipAuthorized': False,
        'totalReadCount': 300, 'readingLevel': 1, 'isFinished': 2, 'newPayType': 0, 'albumVipCategory': 0,
        'totalWordCount': 2400}}}


@route('/kids/content/learnPractice/detailPage/album/detail/aiInfo')
def practice_ai_info(req):
    items, cards = quizzes(req, req.arg('albumId')), knowledge_cards(req, req.arg('albumId'))
    return {'ret': 0, 'msg': '', 'data': {'functionIntroResult': {'functionCards': []},
                                          'highlightResult': {'totalCount': 0, 'highlights': []},
                                          'knowledgeCardResult': {'totalCount': len(cards), 'cards': cards},
                                          'quizResult': {'totalCount': len(items), 'quizzes': items}}}


@route('/kids/content/learnPractice/quiz/list')
def practice_quiz_list(req):
    a = album(req.arg('albumId'))
    items = quizzes(req, req.arg('albumId'), req.arg('recordId'))
    return {'ret': 0, 'msg': '', 'data': {
        'albumName': a and a['title'], 'totalQuizCount': len(items),
        'completedCount': sum(1 for q in items if q['isCompleted']),
        'allQuizzes': {'quizzes': items, 'pageNo': 1, 'pageSize': len(items), 'totalPages': 1}}}


@route('/kids/content/learnPractice/quiz/save')
def practice_quiz_save(req):
    if not quizzes(req, req.arg('albumId'), req.arg('recordId')):
        return {'ret': 404, 'msg': '题目不存在', 'data': None}
    mine(req, 'quizAnswers')[req.int('quizId')] = True
    return {'ret': 0, 'msg': '', 'data': {'success': True}}


@route('/kids/content/learnPractice/detailPage/reading/progress')
def practice_reading_progress(req):
    last = mine(req, 'readingProgress').get(str(req.arg('albumId')))
    return {'ret': 0, 'msg': '', 'data': {'hasReadingRecord': bool(last), 'lastRecordId': last or 0,
                                          'lastRecordName': (track(last) or {}).get('title'), 'albumId': req.int('albumId')}}


# --- school textbooks (the point-reading plugin's server) -------------------------------------

PLUGIN = r'diandu\.plugin\.example'


@route('/books', host=PLUGIN)
def pep_books(req):
    """Textbooks by grade and term, as the plugin's BookList reads them."""
    return {'booklist': [{'gradename': g['gradename'], 'grade': [{'textbooks': [
        {'book_id': i, 'book_name': name, 'grade': g['gradename'], 'term': t['term'], 'version': '人教版',
         'subject_id': subject, 'icon_url': IMG % 'ffb74d', 'type': '1', 'track_count': 12}
        for i, name, subject in t['books']]} for t in g['terms']]} for g in data('reading')['textbooks']]}


@route('/orders', host=PLUGIN)
def pep_orders(req):
    """The books a user bought (by user id): those of its textbook orders that were paid (only a test's own
    /stand-in/payment/paid pays one), as {"books":[{"bookid":...}]}."""
    paid = [o['contentId'] for o in state.get('payment', {}).get('orders', [])
            if o['kind'] == 'pep' and o['status'] == '已支付' and str(o['uid']) == req.arg('userId', '')]
    return {'books': [{'bookid': b} for p in data('reading')['pepProducts'] if p['contentId'] in paid for b in p['bookIds']]}


@route('/kids/content/pep-book-list', method='POST')
def pep_book_list(req):
    """What the book (bookId) is sold in (reading.json's pepProducts): the volume alone (type 0) and each set
    that holds it (type 1), as PepOrderBooks reads them."""
    book = req.int('bookId')
    items = [{'contentId': p['contentId'], 'contentName': p['contentName'], 'durationDays': p['days'],
              'price': {'rmbPrice': p['rmbPrice'], 'vipRmbPrice': p['vipRmbPrice']}, 'available': True,
              'type': 0 if len(p['bookIds']) == 1 else 1, 'comboBooks': [{'bookId': b} for b in p['bookIds']]}
             for p in data('reading')['pepProducts'] if book in p['bookIds']]
    return {'ret': 0, 'msg': '', 'data': {'books': [{'bookId': book, 'comboItems': items}] if items else []}}


@route('/kids/payment/order/pep', method='POST')
def pep_order(req):
    """An order of a textbook product (contentId), placed unpaid as the payment area places its orders."""
    p = next((p for p in data('reading')['pepProducts'] if p['contentId'] == req.int('contentId')), None)
    if not p:
        return {'ret': 1, 'msg': '商品不存在', 'data': None}
    place = next(fn for _, _, _, fn in ROUTES if fn.__name__ == 'order_album').__globals__['place']
    return place(req, 'pep', p['contentId'], p['rmbPrice'] / 100, req.arg('channelTypeId'), p['contentName'])


@route('/kids/content/learnPractice/detailPage/catalog/halfLayer')
def practice_catalog(req):
    items = [{'recordId': t['id'], 'recordName': t['title'], 'wordNum': 120, 'readCount': 30,
              'duration': t['duration'], 'isFree': t['free'], 'recordNo': t['index']} for t in tracks(req.arg('albumId'))]
    size = req.int('pageSize', 20)
    part, total = page(items, req.int('index', 1), size)
    return {'ret': 0, 'msg': '', 'data': {'totalRecordCount': total, 'pageNo': req.int('index', 1), 'pageSize': size,
                                          'totalPages': (total + size - 1) // size, 'recordList': part}}


@route('/kids/content/learnPractice/readPage/segmentData')
def practice_segments(req):
    """A chapter's text (reading.json), one paragraph a line, timed over its audio; the chapter the reader opens on
    (needReadCount, not one it fetches ahead or behind) is the child's progress."""
    t = track(req.arg('recordId'))
    lines = data('reading')['texts'].get(str(req.arg('recordId')), [t['title']] if t else [])
    step = 1000 * (t['duration'] if t else 1) // max(len(lines), 1)
    if req.arg('needReadCount') is True:
        mine(req, 'readingProgress')[str(req.arg('albumId'))] = req.int('recordId')
    return {'ret': 0, 'msg': '', 'data': {'knowledgeHighLightList': [], 'segments': [
        {'seqId': 'p%d' % n, 'sentences': [{'start': n * step, 'end': (n + 1) * step, 'no': n, 'text': line}]}
        for n, line in enumerate(lines)]}}


@route('/kids/content/learnPractice/readPage/reportReadingBehavior', method='POST')
def practice_report_reading(req):
    """The reader's report that a chapter (recordId) was read, up to its finish page: its cards unlock, and it is
    the account's progress."""
    if not track(req.arg('recordId')):
        return {'ret': 404, 'msg': '章节不存在', 'data': None}
    mine(req, 'readChapters').setdefault(req.int('recordId'))  # in the order first read
    mine(req, 'readingProgress')[str(req.arg('albumId'))] = req.int('recordId')
    return {'ret': 0, 'msg': '', 'data': {}}


def knowledge_cards(req, album_id):
    """The album's knowledge cards (reading.json) as PracticeKnowledgeCard, unlocked once the asking child read their chapter."""
    read = mine(req, 'readChapters')
    return [{'knowledgeId': k['knowledgeId'], 'knowledgeName': k['knowledgeName'], 'knowledgePinyin': k['knowledgePinyin'],
             'knowledgeNameTts': 'https://audio.example/stand-in/audio/%d.wav' % k['knowledgeId'],
             'knowledgeType': k['knowledgeType'], 'knowledgeTypeName': k['knowledgeTypeName'], 'cardImageUrl': IMG % 'fff59d',
             'recordId': k['recordId'], 'recordName': track(k['recordId'])['title'], 'isUnlocked': k['recordId'] in read,
             'content': [{'title': t, 'content': c, 'illustrationUrl': '', 'showType': 0,
                          'ttsAudioUrl': 'https://audio.example/stand-in/audio/%d%d.wav' % (k['knowledgeId'], n)}
                         for n, (t, c) in enumerate(k['content'])]}
            for k in data('reading')['knowledgeCards'].get(str(album_id), [])]


@route('/kids/content/learnPractice/readPage/knowledgeCardList')
def practice_knowledge_cards(req):
    """A chapter's cards (recordId), or one card (knowledgeId) or type (knowledgeType), a page (index from 0) at a time."""
    cards = [c for c in knowledge_cards(req, req.arg('albumId')) if str(c['recordId']) == str(req.arg('recordId'))
             and req.arg('knowledgeId') in (None, c['knowledgeId']) and req.arg('knowledgeType') in (None, c['knowledgeType'])]
    size = req.int('pageSize', 10)
    return {'ret': 0, 'msg': '', 'data': {'totalCount': len(cards), 'cards': cards[req.int('index') * size:][:size]}}


@route('/kids/content/learnPractice/detailPage/knowledge/list')
def practice_knowledge_book(req):
    """The child's (babyId) knowledge book of the album: its cards by type, with how many the child unlocked."""
    if not req.int('babyId'):
        return {'ret': 400, 'msg': '请选择宝贝', 'data': None}
    cards = knowledge_cards(req, req.arg('albumId'))
    tabs = {}
    for c in cards:
        tabs.setdefault(c['knowledgeType'], []).append(c)
    return {'ret': 0, 'msg': '', 'data': {
        'totalKnowledgeCount': len(cards), 'unlockedCount': sum(c['isUnlocked'] for c in cards),
        'typeTabs': [{'knowledgeType': t, 'knowledgeTypeName': cs[0]['knowledgeTypeName'], 'totalCount': len(cs),
                      'unlockedCount': sum(c['isUnlocked'] for c in cs), 'cards': cs} for t, cs in tabs.items()]}}



@route('/mobile/user/user/knowledge/queryAlbumKnowledge')
def album_knowledge(req):
    """The album's knowledge cards (the player's knowledge list) a page at a time, acquired once their chapter was read."""
    cards = [knowledge_item(c, req.arg('albumId')) for c in knowledge_cards(req, req.arg('albumId'))]
    number, size = req.int('pageNum', 1), req.int('pageSize', 20)
    part, total = page(cards, number, size)
    return {'ret': 0, 'msg': '', 'data': {'acquiredKnowledgeCount': sum(c['isAcquired'] for c in cards), 'totalKnowledgeCount': total,
                                          'albumKnowledgeCards': part, 'recordKnowledgeCards': [], 'pageNum': number,
                                          'pageSize': size, 'total': total, 'isLast': number * size >= total}}


def knowledge_item(c, album_id):
    """One card as KnowledgeCardItemInfo, acquired once its chapter was read."""
    return {'albumId': int(album_id), 'knowledgeId': c['knowledgeId'], 'knowledgeName': c['knowledgeName'],
            'recordId': c['recordId'], 'isAcquired': c['isUnlocked']}


def not_viewed(req, album_id):
    """The album's acquired cards that the knowledge list was not opened on since (by the asking child, as mine())."""
    viewed = mine(req, 'viewedKnowledge')
    return [c for c in knowledge_cards(req, album_id) if c['isUnlocked'] and c['knowledgeId'] not in viewed]


@route('/mobile/user/user/knowledge/queryNotViewedKnowledgeCount')
def not_viewed_count(req):
    return {'ret': 0, 'msg': '', 'data': {'notViewedKnowledgeCount': len(not_viewed(req, req.arg('albumId')))}}


@route('/mobile/user/user/knowledge/cleanNotViewedKnowledgeCount')
def clean_not_viewed(req):
    """Opening the knowledge list from its badge: the album's acquired cards count as viewed; answers how many were new."""
    cards = not_viewed(req, req.arg('albumId'))
    mine(req, 'viewedKnowledge').update(dict.fromkeys(c['knowledgeId'] for c in cards))
    return {'ret': 0, 'msg': '', 'data': len(cards)}


@route('/mobile/user/user/knowledge/queryRecentlyAcquiredKnowledge')
def recently_acquired(req):
    """The cards acquired last: those of the album's chapter that was first read latest."""
    order = list(mine(req, 'readChapters'))
    cards = [c for c in knowledge_cards(req, req.arg('albumId')) if c['isUnlocked']]
    last = max((order.index(c['recordId']) for c in cards), default=None)
    return {'ret': 0, 'msg': '', 'data': {'recordKnowledgeCards': [
        knowledge_item(c, req.arg('albumId')) for c in cards if order.index(c['recordId']) == last]}}


@route('/mobile/user/user/knowledge/queryRecordKnowledge')
def record_knowledge(req):
    """A chapter's (recordId) cards, each acquired or not."""
    cards = [knowledge_item(c, req.arg('albumId')) for c in knowledge_cards(req, req.arg('albumId')) if c['recordId'] == req.int('recordId')]
    return {'ret': 0, 'msg': '', 'data': {'acquiredKnowledgeCount': sum(c['isAcquired'] for c in cards),
                                          'totalKnowledgeCount': len(cards), 'recordKnowledgeCards': cards}}


@route('/mobile/user/user/knowledge/detail')
def knowledge_detail(req):
    """One card (knowledgeId) as KnowledgeCardDetailBean: its meaning and sentence from its content."""
    k = next((k for cs in data('reading')['knowledgeCards'].values() for k in cs if k['knowledgeId'] == req.int('knowledgeId')), None)
    if not k:
        return {'ret': 404, 'msg': '知识卡片不存在', 'data': None}
    content = dict(k['content'])
    return {'ret': 0, 'msg': '', 'data': {
        'knowledgeId': k['knowledgeId'], 'knowledgeName': k['knowledgeName'], 'pinyin': k['knowledgePinyin'],
        'meaning': content.get('释义'), 'sentenceMaking': content.get('造句'), 'recordId': k['recordId'],
        'recordTitle': track(k['recordId'])['title'], 'pinyinArr': k['knowledgePinyin'].split(),
        'knowledgeNameArr': list(k['knowledgeName']), 'isAcquired': k['recordId'] in mine(req, 'readChapters')}}


@route('/xmkp-xm-provider-mobile/ai/getAiToken')
def ai_token(req):
    """A new speech-synthesis token, which /audio-ai/tts/synth takes."""
    tokens = state.setdefault('aiTokens', [])
    tokens.append('stand-in-tts-%d' % (len(tokens) + 1))
    return {'ret': 0, 'msg': '', 'data': {'aiToken': tokens[-1]}}


@route('/audio-ai/tts/synth')
def tts_synth(req):
    """The text (a card's meaning and sentence) spoken as the stand-in's tone, its pitch picked by the text; a token is needed."""
    text = req.arg('text') or ''
    if req.headers.get('Authorization') not in state.get('aiTokens', []) or not text:
        return 401, {'code': 401, 'msg': 'token invalid' if text else 'text empty'}
    req.params['name'] = str(sum(map(ord, text)))
    return tone(req)

# --- pupils' works (teacher) -------------------------------------------------------------------

def works():
    """The works (reading.json) by tab: 0 the pool, 1 claimed and waiting for a comment, 2 commented."""
    return state.setdefault('works', [dict(w) for w in data('reading')['works']])


@route('/kids/content/works')
def works_list(req):
    items = [w for w in works() if w['type'] == req.int('type') and req.arg('search', '') in w['babyName']]
    size = req.int('pageSize', 20)
    part, total = page(items, req.int('pageNo', 1), size)
    count = lambda t: sum(1 for w in works() if w['type'] == t)
    return {'ret': 0, 'msg': '', 'data': {
        'count': {'waitCorrectCount': count(0), 'getCorrectCount': count(1), 'finishCorrectCount': count(2)},
        'pageNo': req.int('pageNo', 1), 'pageSize': size, 'totalSize': total,
        'taskList': [dict(w, taskStatus=3 if w['type'] == 2 else 1, babyId=30001, uid=20001, subjectId=1,
                          instructionId=1, instructionItemId=1, works={'pictureUrl': IMG % 'b39ddb'}) for w in part]}}


@route('/kids/content/lock-work-comment-task')
@route('/kids/content/unlock-work-comment-task')
def work_claim(req):
    """Claiming moves a work from the pool to the claimed tab; releasing moves it back."""
    lock = 'unlock' not in req.path
    w = next((w for w in works() if str(w['taskId']) == str(req.arg('taskId')) and w['type'] == (0 if lock else 1)), None)
    if w:
        w['type'] = 1 if lock else 0
    return {'ret': 0, 'msg': '', 'data': {'success': bool(w)}}


@route('/kids/content/post-work-comment')
def work_comment(req):
    """A comment on a claimed work (its text and its voice, a recording uploaded first) moves it to the
    commented tab."""
    w = next((w for w in works() if str(w['taskId']) == str(req.arg('taskId')) and w['type'] == 1), None)
    if not w or not req.arg('commentText') or req.int('uploadId') not in state.get('upload_files', {}):
        return {'ret': 0, 'msg': '', 'data': {'success': False}}
    w.update(type=2, comment=req.arg('commentText'), commentUploadId=req.int('uploadId'), commentDuration=req.int('duration'))
    return {'ret': 0, 'msg': '', 'data': {'success': True}}


# --- camp class --------------------------------------------------------------------------------

def example(req):
    """The camp class (reading.json) the albumId names, with its album id and whether the requesting account
    may take it (authorized: a class without a price, or one its account bought), with the asking child's answers
    (done: stars by item, takes: read takes by item, kept as mine() keeps them), or None."""
    e = data('reading')['examples'].get(str(req.arg('albumId')))
    bought = int(req.arg('albumId') or 0) in play('bought')(req)
    return e and dict(e, albumId=int(req.arg('albumId')), authorized=not e.get('price') or bought,
                      done=mine(req, 'exampleDone'), takes=mine(req, 'exampleTakes'))


@route('/kids/content/example-subject-info')
def example_subject(req):
    e = example(req)
    if not e:
        return {'ret': 404, 'msg': '课程不存在', 'data': None}
    return {'ret': 0, 'msg': '', 'data': {'success': True, 'subject': {
        'vipType': 0, 'id': e['subjectId'], 'albumId': e['albumId'], 'title': e['title'], 'shortIntro': e['intro'],
        'text': e['intro'], 'unitCount': len(e['units']), 'joinUserCount': e['joinUserCount'], 'status': 1,
        'hasFreeUnit': True, 'isAuthorized': e['authorized'], 'isFinished': 2, 'squareCoverPath': e['cover'],
        'coverPath': e['cover'], 'speedType': 1, 'lockType': 1, 'campType': 0, 'hasSignActivity': False,
        'inAWordIntro': e['intro'], 'signType': 0, 'signCategory': 0, 'signAlbumActivityId': 0, 'isClassContent': 0}}}


def example_items(e):
    """Each item of the class with the ids of its unit and small class."""
    return [dict(i, unitId=u['unitId'], instructionId=c['id']) for u in e['units'] for c in u['classes'] for i in c['items']]


def section_json(e, i):
    """An item as ExampleSection, finished (with its stars) once an answer was posted, a read item with its posted
    take (ugcInfo, its score as posted)."""
    done, take = i['id'] in e['done'], e['takes'].get(i['id'])
    return {'id': i['id'], 'albumId': e['albumId'], 'unitId': i['unitId'], 'instructionId': i['instructionId'],
            'subjectId': e['subjectId'], 'title': i['title'], 'coverPath': e['cover'], 'type': i['type'],
            'stars': e['done'].get(i['id'], 0), 'hasRead': done, 'isTryOut': True, 'finishStatus': 1 if done else 0,
            'isAuthorized': e['authorized'], 'backgroundInt': 0, 'needCorrect': False, 'ugcInfo': take and {
                'recordId': take.get('uploadId'), 'readType': take.get('readType'), 'scoreInfo': take.get('scoreInfo'),
                'readTitle': take.get('title'), 'duration': take.get('duration')}}


def example_unit_json(e, u, with_items):
    common = {'albumId': e['albumId'], 'subjectId': e['subjectId'], 'isTryOut': True, 'isAuthorized': e['authorized']}
    items = {i['id']: i for i in example_items(e)}
    return dict(common, id=u['unitId'], title=u['title'], unLockReason='', unLockStatus=1, instructions=[
        dict(common, id=c['id'], unitId=u['unitId'], title=c['title'], reportStatus=0,
             items=[section_json(e, items[i['id']]) for i in c['items']]) for c in u['classes']] if with_items else None)


@route('/kids/content/unit-ids')
def example_unit_ids(req):
    e = example(req)
    return {'ret': 0, 'msg': '', 'data': {'success': bool(e), 'units': [example_unit_json(e, u, False) for u in e['units']] if e else []}}


@route('/kids/content/units')
def example_units(req):
    e = example(req)
    wanted = str(req.arg('unitIds', ''))
    return {'ret': 0, 'msg': '', 'data': {'units': [example_unit_json(e, u, True) for u in (e['units'] if e else [])
                                                    if str(u['unitId']) in wanted]}}


@route('/kids/content/example-item-info')
def example_item(req):
    e = example(req)
    i = next((i for i in example_items(e) if str(i['id']) == str(req.arg('itemId'))), None) if e else None
    if not i:
        return {'ret': 404, 'msg': '小节不存在', 'data': None}
    s = section_json(e, i)
    return {'ret': 0, 'msg': '', 'data': {'itemInfo': dict(s, recordId=i['id'], ugcInfo=None, read=i.get('readText') and {
        'setId': e['subjectId'], 'recordId': i['id'], 'readText': i['readText'], 'readTitle': i['readTitle'],
        'author': i['author'], 'readType': i['readType'], 'gradeType': 1, 'no': 1})}}


@route('/kids/content/post-example-item-info')
def example_post(req):
    """An answer finishes its item: a photo with three stars, a recording with stars from its score (scoreInfo's
    overall: 3 from 85, 2 from 60, 1 above 0, none for 0)."""
    e = example(req)
    i = next((i for i in example_items(e) if str(i['id']) == str(req.arg('itemId'))), None) if e else None
    if not i or not (req.arg('answer') or req.arg('readRecord')):
        return {'ret': 0, 'msg': '', 'data': {'stars': 0, 'success': False}}
    score = json.loads((req.arg('readRecord') or {}).get('scoreInfo') or '{}').get('overall', 100)
    stars = 3 if score >= 85 else 2 if score >= 60 else 1 if score > 0 else 0
    e['done'][i['id']] = stars
    if req.arg('readRecord'):
        e['takes'][i['id']] = req.arg('readRecord')
    return {'ret': 0, 'msg': '', 'data': {'stars': stars, 'success': True}}


# A photo answer is uploaded first: the upload host's three steps
@route('/kids/upload/faceToken')
def upload_token(req):
    return {'ret': 0, 'msg': '', 'token': 'up-%s' % req.arg('fileName'), 'strategy': {'id': 1, 'delays': [1], 'blockSizes': [4194304]}}


@route('/kids/upload/picture')
def upload_picture(req):
    pictures = state.setdefault('pictures', {})
    ctx = 'ctx%d' % (len(pictures) + 1)
    pictures[ctx] = req.body
    return {'ret': 0, 'msg': '', 'md5': '', 'ctx': ctx, 'serverIp': '127.0.0.1'}


@route('/kids/upload/mkfile/{size}')
def upload_make_file(req):
    """The file of the block the body names (ctxLis=ctx), at an address that serves it back."""
    ctx = req.body.decode().partition('=')[2]
    if ctx not in state.get('pictures', {}):
        return {'ret': 1, 'msg': '文件不存在'}
    return {'ret': 0, 'fileUrl': 'https://images.cdn.example/stand-in/picture/%s.jpg' % ctx}


@route('/stand-in/picture/{name}')
def uploaded_picture(req):
    body = state.get('pictures', {}).get(req.params['name'].partition('.')[0])
    return (200, body, 'image/jpeg') if body is not None else (404, {'ret': 404, 'msg': 'no such file'})


# --- a unit's quiz (testId is the unit's id) -------------------------------------------------

def unit_quiz(req):
    return data('reading')['unitQuizzes'].get(str(req.arg('testId')), [])


def unit_album(unit_id):
    """The album of the course that holds the unit."""
    return next(int(a) for a, c in data('reading')['courses'].items() for u in c['units'] if str(u['unitId']) == str(unit_id))


@route('/kids/content/quiz')
def course_quiz(req):
    qs = unit_quiz(req)
    if not qs:
        return {'ret': 404, 'msg': '测试不存在', 'data': None}
    return {'ret': 0, 'msg': '', 'data': [
        {'testId': req.int('testId'), 'albumId': unit_album(req.arg('testId')), 'unitId': req.int('testId'), 'sortIndex': n,
         'coverType': 1 if q['cover'] else 0, 'coverContent': q['cover'], 'questionType': 1, 'question': q['question'],
         'answerDesc': q['desc'], 'selections': json.dumps([{'sort': s, 'info': i, 'right': r} for s, i, r in q['options']],
                                                           ensure_ascii=False)} for n, q in enumerate(qs, 1)]}


@route('/kids/content/answers')
def course_answers(req):
    return {'ret': 0, 'msg': '', 'data': state.get('quizResults', {}).get((req.int('babyId'), str(req.arg('testId'))))}


@route('/kids/content/post-answers')
def course_post_answers(req):
    """Scores the answers against the right options: 3 stars all right, 2 most, 1 some, 0 none."""
    qs = unit_quiz(req)
    answers = json.loads(req.arg('answer') or '[]')
    right = sum(1 for a in answers if 0 < int(a['sortIndex']) <= len(qs)
                and any(s == a['choose'] and r for s, i, r in qs[int(a['sortIndex']) - 1]['options']))
    stars = 0 if not qs else 3 if right == len(qs) else 2 if 2 * right >= len(qs) else 1 if right else 0
    state.setdefault('quizResults', {})[(req.int('babyId'), str(req.arg('testId')))] = {'answer': req.arg('answer'), 'stars': stars}
    return {'ret': 0, 'msg': '', 'data': {'stars': stars}}


# --- the player's question card (the first quiz of the playing track, reading.json) ---------

def track_quiz(album_id, track_id):
    return next((q for q in data('reading')['quizzes'].get(str(album_id), []) if str(q['recordId']) == str(track_id)), None)


def quiz_joined(quiz_id):
    """How many accounts' children answered the quiz (in the player or on the practice page)."""
    return sum(1 for answers in state.get('quizAnswers', {}).values() if quiz_id in answers)


@route('/mobile/activity/kc/qa/playPage/qe/state/v2')
def player_question(req):
    """The track's question as PlayerKnowledgeInfo, answered (doneInXxmPlayPage) when the asking child has answered it;
    no question for a track without one."""
    q = track_quiz(req.arg('albumId'), req.arg('trackId'))
    if not q:
        return {'ret': 0, 'msg': '', 'data': None}
    body = {'answer': q['correctAnswer'], 'stem': {'audioUrl': '', 'option': '', 'text': q['question']},
            'options': [{'audioUrl': '', 'option': k, 'text': v} for k, v in q['choices']]}
    return {'ret': 0, 'msg': '', 'data': {
        'avatarList': [], 'questionId': q['quizId'], 'questionType': 1, 'joinSum': quiz_joined(q['quizId']),
        'doneInXxmPlayPage': q['quizId'] in mine(req, 'quizAnswers'),
        'redirectUrl': 'itingkid://wireless/album_practice_detail?albumId=%s' % req.arg('albumId'),
        'detail': {'content': json.dumps(body, ensure_ascii=False), 'contentObj': body,
                   'lvBizId': 'album-%s' % req.arg('albumId'), 'qeBizId': 'quiz-%d' % q['quizId']}}}


@route('/mobile/activity/kc/qa/playPage/qe/answer', method='POST')
def player_question_answer(req):
    """Marks the question answered for the asking account's child (the practice page's quiz list shows it done)."""
    if not any(q['quizId'] == req.int('questionId') for q in data('reading')['quizzes'].get(str(req.arg('albumId')), [])):
        return {'ret': 404, 'msg': '题目不存在', 'data': None}
    mine(req, 'quizAnswers')[req.int('questionId')] = True
    return {'ret': 0, 'msg': '', 'data': True}
